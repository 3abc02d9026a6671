/*
 * When scoring fails, publishes DownloadResourceError. Its retry action sets Loading and calls
 * doMarkWordScore again with the sentence, question id and callback captured at construction.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo
import io.reactivex.functions.Consumer

internal class ReadAloudErrorConsumer(
    private val viewModel: ChunkingViewModel,
    private val readAloudSentenceAlgoVo: ReadAloudSentenceAlgoVo,
    private val questionId: String,
    private val onSucceedBlock: (markWordScore: MarkWordScoreBean) -> Unit
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Offer a retry that scores the sentence again
        viewModel.resultLiveData.value = ChunkingViewStatus.DownloadResourceError {
            // Setting Loading first replaces the error state while rescoring runs.
            viewModel.resultLiveData.value = ChunkingViewStatus.Loading
            viewModel.doMarkWordScore(readAloudSentenceAlgoVo, questionId, onSucceedBlock)
        }
    }
}
