/*
 * Request for one booster answer. answers sits outside the constructor, so equals and copy ignore
 * it, and a copy starts with no answers.
 */
package com.liulishuo.kion.data.server.booster.assignment

/**
 * 提分题目作答; answerVersion comes back in each BoosterSubmitAnswerResp and goes with the next submit
 */
data class BoosterSubmitAnswerReq(
    val studentShsebpId: String,
    var answerVersion: Int,
    val pkgId: String,
    val questionId: String
) {
    val answers: MutableList<QuestionAnswerReq> = mutableListOf()
}
