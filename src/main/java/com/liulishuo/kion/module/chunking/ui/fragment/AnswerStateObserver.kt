/*
 * Maps each emitted ChunkingViewStatus to fragment UI. A read-all-sentence status starts that
 * sentence. A download error shows a retry prompt carrying the status's retry block. Loading shows
 * a waiting state in the answer status layout. Other statuses and null match no branch and are
 * ignored.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import androidx.lifecycle.Observer
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewStatus

class AnswerStateObserver(val fragment: RaChunkingFragment) :
    Observer<ChunkingViewStatus> {
    override fun onChanged(it: ChunkingViewStatus?) {
        if (it is ChunkingViewStatus.StartReadAllSentence) {
            fragment.startSentence(it.sentenceBean)
        } else if (it is ChunkingViewStatus.DownloadResourceError) {
            fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
                    .show(AnswerState.RetryPrompt(it.retryBlock))
        } else if (it is ChunkingViewStatus.Loading) {
            fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
                    .show(AnswerState.Waiting)
        }
    }
}
