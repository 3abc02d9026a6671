/*
 * One question's answer. Its part answers are added to the list after construction.
 */
package com.liulishuo.kion.data.server.booster.assignment

data class QuestionAnswerReq(val questionId: String) {
    val partAnswers: MutableList<PartAnswerReq> = mutableListOf()
}
