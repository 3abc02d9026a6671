/*
 * Result of a booster answer submit. Its methods turn the average score and the part scores into
 * whole numbers.
 */
package com.liulishuo.kion.data.server.booster.assignment

import kotlin.math.roundToInt

/**
 * 提交作答的结果: scores, the report, and what the answers unlocked
 */
data class BoosterSubmitAnswerResp(
    val answerVersion: Int,
    val allQuestionsDone: Boolean,
    val pkgAvgScore: Float,
    val newUnlockQuestionPkgId: String,
    val newUnlockLevel: String,
    val questionScore: List<QuestionScoreResp>,
    val report: QuestionReportResp.ReportResp
) {
    data class QuestionScoreResp(val questionId: String, val parts: List<PartScoreResp>)

    data class PartScoreResp(val partId: String, val scoreInt: Int)

    /**
     * Rounds half up, so 72.5 becomes 73 and 72.4 becomes 72. roundToInt throws if pkgAvgScore is
     * NaN.
     */
    fun getPkgAvgScoreInt(): Int = pkgAvgScore.roundToInt()

    /** 0 when the question or part has no score */
    fun getPartScoreById(questionId: String, partId: String): Int =
        questionScore.firstOrNull { it.questionId == questionId }
            ?.parts?.firstOrNull { it.partId == partId }?.scoreInt ?: 0
}
