/*
 * Passes each received chunking-info response straight to the view model's prepareAudioDownloads
 * and does nothing else with it.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import io.reactivex.functions.Consumer

internal class ChunkingInfoAltConsumer(private val viewModel: ChunkingViewModel) :
    Consumer<RAChunkingInfoResp> {
    override fun accept(it: RAChunkingInfoResp) {
        viewModel.prepareAudioDownloads(it)
    }
}
