/*
 * Carries an answer keyed only by questionId, and its validity check accepts every answer without
 * inspecting anything.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.dmcqp.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class DmcqpBeiJingBoosterAnswerVo(
    val questionId: String
) : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> {
        return Pair(true, "")
    }
}
