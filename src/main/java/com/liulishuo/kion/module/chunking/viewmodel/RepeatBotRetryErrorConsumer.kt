/*
 * Handles an error from the combined scoring and repeat-bot chain by publishing
 * DownloadResourceError. Its retry action reruns doMarkWordScoreAndSentenceRepeatBot from the
 * start with the captured sentence, record, request id, assignment id and callbacks.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp.SentenceResp
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import io.reactivex.functions.Consumer

internal class RepeatBotRetryErrorConsumer(
    private val viewModel: ChunkingViewModel,
    private val sentenceResp: SentenceResp,
    private val questionRecord: ReadAloudChunkAlgoVo,
    private val requestId: String,
    private val assignmentId: String,
    private val onRetry: () -> Unit,
    private val onBeginSentence: (SentenceRepeatBotResp.SrResponse, List<ChunkingResultVo>) -> Unit
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Offer a retry that reruns scoring and the repeat bot as a retransmission
        viewModel.resultLiveData.value = ChunkingViewStatus.DownloadResourceError {
            viewModel.resultLiveData.value = ChunkingViewStatus.Loading
            viewModel.doMarkWordScoreAndSentenceRepeatBot(
                sentenceResp,
                questionRecord,
                requestId,
                assignmentId,
                true,
                onRetry,
                onBeginSentence
            )
        }
    }
}
