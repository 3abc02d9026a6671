/*
 * Scores a retried sentence recording: the algorithm value and base64 score response go to the
 * view model's doMarkWordScore, whose callback hands the outcome to renderFirstRecordResult with
 * the retry handler's sentence.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo

class MarkWordScoreHandler(private val retry: SentenceRetryHandler)
    : (String, BaseAlgorithmVo, String) -> Unit {
    override fun invoke(requestId: String, baseAlgorithmVo: BaseAlgorithmVo,
                        scoreResponseBase64: String) {
        // The cast throws ClassCastException unless recording was started with a
        // ReadAloudSentenceAlgoVo, as SentenceRetryHandler does.
        val readAloudSentenceAlgoVo = (baseAlgorithmVo as ReadAloudSentenceAlgoVo)
        retry.fragment.chunkingViewModel.doMarkWordScore(
            readAloudSentenceAlgoVo,
            scoreResponseBase64,
            {
                retry.fragment.renderFirstRecordResult(it, readAloudSentenceAlgoVo, retry.sentenceBean)
            })
    }
}
