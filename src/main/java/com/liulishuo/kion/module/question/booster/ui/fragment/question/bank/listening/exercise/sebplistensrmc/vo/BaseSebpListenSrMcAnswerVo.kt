/*
 * Answer value carrying only the question id; its check accepts every answer and returns an empty
 * message.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class BaseSebpListenSrMcAnswerVo(
    val questionId: String
) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
