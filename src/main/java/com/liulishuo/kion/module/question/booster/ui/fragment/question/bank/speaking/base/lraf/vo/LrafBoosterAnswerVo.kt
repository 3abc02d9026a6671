/*
 * Carries a question id and a mutable list of part answers, empty by default. Validation always
 * passes with an empty message, whatever the list holds.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraf.vo

import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.module.question.base.check.AnswerValidator

/**
 * 听后填空题的答案，partAnswers 在提交时填入。
 */
data class LrafBoosterAnswerVo(
    val questionId: String,
    val partAnswers: MutableList<PartAnswerReq> = mutableListOf()
) : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""
}
