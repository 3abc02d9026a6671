/*
 * Request body for one further-learning answer. answers sits outside the constructor, so equals
 * and copy ignore it.
 */
package com.liulishuo.kion.data.server.booster.assignment

/**
 * 拓展学习作答; bizKind is a BoosterBankListeningBizKindEnum.bizKind
 */
data class BoosterListeningFurtherLearnSubmitAnswerReq(
    val bizKind: String,
    val questionId: String,
    val referredQuestionId: String
) {
    val answers: MutableList<QuestionAnswerReq> = mutableListOf()
}
