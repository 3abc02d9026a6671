/*
 * Carries the per-part scores of a further-learning submit and looks up one score by question id
 * and part id.
 */
package com.liulishuo.kion.data.server.booster.assignment

/**
 * 拓展学习作答已提交; the scores of the submitted parts
 */
class BoosterListeningFurtherLearnSubmitAnswerResp(
    val questionScore: List<BoosterSubmitAnswerResp.QuestionScoreResp> = emptyList()
) {
    /**
     * Returns 0 when either id is missing, so a missing part cannot be told apart from a real
     * zero.
     */
    fun getPartScoreById(questionId: String, partId: String): Int =
        questionScore.firstOrNull { it.questionId == questionId }
            ?.parts?.firstOrNull { it.partId == partId }?.scoreInt ?: 0
}
