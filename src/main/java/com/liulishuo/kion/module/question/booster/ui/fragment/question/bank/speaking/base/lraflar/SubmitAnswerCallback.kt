/*
 * Receives the scoring result for a recording and submits it as a single part answer. The answer
 * pairs the request id and the base64 score response with the recorded audio file path.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo

class SubmitAnswerCallback(private val questionPartID: String, private val questionID: String, val outer: ReTellStartCallback) : Function3<String, BaseAlgorithmVo, String, Unit> {
    override fun invoke(requestId: String, baseAlgorithmVo: BaseAlgorithmVo, scoreResponseBase64: String) {
        // SubmitScoreCallback runs only when the submission succeeds, and it reads the returned
        // scores.
        outer.outer.assemblePartAnswers(questionID, arrayOf(PartAnswerReq(questionPartID, singleAudioAnswer = SingleAudioAnswerReq(requestId, scoreResponseBase64, baseAlgorithmVo.recordAudioFilePath))), onSucceedBlock = SubmitScoreCallback(this))
    }
}
