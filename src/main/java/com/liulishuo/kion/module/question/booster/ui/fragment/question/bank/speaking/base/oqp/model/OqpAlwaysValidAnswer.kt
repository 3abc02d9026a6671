/*
 * Answer validator that accepts any answer, returning true and an empty message without inspecting
 * state.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp.model

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class OqpAlwaysValidAnswer : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""

}
