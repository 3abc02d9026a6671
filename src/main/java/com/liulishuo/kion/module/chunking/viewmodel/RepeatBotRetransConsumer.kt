/*
 * When a repeat-bot request fails, publishes DownloadResourceError. Its retry action sets Loading,
 * flags the same request object as a retransmission and resends it through doSentenceRepeatBot
 * with the original callbacks.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp.SentenceResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotReq
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import io.reactivex.functions.Consumer

internal class RepeatBotRetransConsumer(
    private val viewModel: ChunkingViewModel,
    private val repeatBotReq: SentenceRepeatBotReq,
    private val onRetry: () -> Unit,
    private val onBeginSentence: (SentenceRepeatBotResp.SrResponse, List<ChunkingResultVo>) -> Unit
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Offer a retry that resends the same request flagged as a retransmission
        viewModel.resultLiveData.value = ChunkingViewStatus.DownloadResourceError {
            viewModel.resultLiveData.value = ChunkingViewStatus.Loading
            // The captured request is changed in place, so the flag stays true for every later
            // retry from this consumer.
            repeatBotReq.isRetrans = true
            viewModel.doSentenceRepeatBot(repeatBotReq, onRetry, onBeginSentence)
        }
    }
}
