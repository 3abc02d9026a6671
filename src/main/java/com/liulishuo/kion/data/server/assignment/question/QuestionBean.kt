package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

/**
 * 一道题目; type is matched by the *QuestionTypeEnum.buildByQuestionType of each question list
 */
data class QuestionBean(
    val id: String,
    val type: String,
    val title: String?,
    val introText: String?,
    val answerTimeInMillis: Long,
    val meta: MetaBean?,
    val content: QuestionContentBean?,
    val subQuestions: List<QuestionBean>?
) : Serializable {
    /** 是否已提交到本地, set by AssignmentContentBean.checkQuestionHasSubmitLocal */
    @Transient
    var submittedLocal: Boolean = false
}
