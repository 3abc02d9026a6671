/*
 * Takes a repeat-bot response and passes only its srResponse to handleSrResponse on the view
 * model, together with the retry and begin-sentence callbacks. What runs next is decided there.
 * Its body matches SrResponseConsumer.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp.SentenceResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import io.reactivex.functions.Consumer

internal class RepeatBotResultConsumer(
    private val viewModel: ChunkingViewModel,
    private val onRetry: () -> Unit,
    private val onBeginSentence: (SentenceRepeatBotResp.SrResponse, List<ChunkingResultVo>) -> Unit
) : Consumer<SentenceRepeatBotResp> {
    override fun accept(resp: SentenceRepeatBotResp) {
        viewModel.handleSrResponse(resp.srResponse, onRetry, onBeginSentence)
    }
}
