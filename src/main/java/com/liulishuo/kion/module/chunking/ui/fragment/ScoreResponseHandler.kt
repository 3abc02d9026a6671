/*
 * Receives the score of a first sentence recording started by SentenceChunkingAction. It casts the
 * algorithm value to the sentence type and passes it with the base64 response to doMarkWordScore,
 * together with a MarkWordScoreCallback.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo

class ScoreResponseHandler(
    val action: SentenceChunkingAction
) : (String, BaseAlgorithmVo, String) -> Unit {
    override fun invoke(requestId: String, baseAlgorithmVo: BaseAlgorithmVo, scoreResponseBase64: String) {
        val readAloudSentenceVo = (baseAlgorithmVo as ReadAloudSentenceAlgoVo)
        action.fragment.chunkingViewModel.doMarkWordScore(readAloudSentenceVo, scoreResponseBase64, MarkWordScoreCallback(
            handler = this,
            currentReadAloudSentenceAlgoVo = readAloudSentenceVo,
            requestId = requestId
        ))
    }
}
