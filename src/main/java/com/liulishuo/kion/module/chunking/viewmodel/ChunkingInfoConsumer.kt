/*
 * Hands each chunking-info response from an Rx stream to prepareAudioDownloads on the view model
 * and does nothing else with it.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import io.reactivex.functions.Consumer

internal class ChunkingInfoConsumer(private val viewModel: ChunkingViewModel) :
    Consumer<RAChunkingInfoResp> {
    override fun accept(it: RAChunkingInfoResp) {
        viewModel.prepareAudioDownloads(it)
    }
}
