/*
 * Questions of one listening package, with the layout mode to show them in. questions may be null,
 * and each summary carries its score both as an Int and as a display string.
 */
package com.liulishuo.kion.data.server.booster

import java.io.Serializable

/**
 * 听力题包内的题目
 */
data class BankListenCategoryLevelQuestionResp(
    val layoutMode: ShsebpLayoutMode,
    val questions: List<QuestionSummaryResp>?
) : Serializable {

    data class QuestionSummaryResp(
        val questionId: String,
        val title: String,
        val done: Boolean,
        val scoreInt: Int,
        val displayScore: String,
        val questionGotFullMarks: Boolean,
        /** 拓展学习题 */
        val associatedQuestionsCount: Int,
        val associatedQuestionsCommitted: Boolean
    ) : Serializable
}
