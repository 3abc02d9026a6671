/*
 * Open-question answer carrying a question id; validation ignores the id and always returns true
 * with an empty message.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.open_question_options.model

import com.liulishuo.kion.module.question.base.check.AnswerValidator

/**
 * 开放问题
 *
 * @property questionId 问题的id
 */
class OpenQuestionAnswer(val questionId: String) : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""

}
