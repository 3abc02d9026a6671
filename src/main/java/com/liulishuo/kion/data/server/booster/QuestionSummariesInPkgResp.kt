/*
 * Package-level average score, as an Int and a display string, and a pass flag, plus per-question
 * summaries that may be null; each difficulty is a nullable Int.
 */
package com.liulishuo.kion.data.server.booster

import java.io.Serializable

/**
 * 题包内的题目概况
 */
data class QuestionSummariesInPkgResp(
    val pkgAvgScoreInt: Int,
    val pkgAvgDisplayScore: String,
    val passed: Boolean,
    val questionSummaries: List<QuestionSummaries>?
) : Serializable {

    data class QuestionSummaries(
        val questionId: String,
        val title: String,
        val difficulty: Int?,
        val done: Boolean,
        val scoreInt: Int,
        val displayScore: String
    ) : Serializable
}
