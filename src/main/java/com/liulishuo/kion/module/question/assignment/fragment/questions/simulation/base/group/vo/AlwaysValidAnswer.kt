/*
 * Answer validator that accepts any answer: checkValidAnswer always returns true as isValid,
 * together with an empty tip string.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.group.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

/**
 * 总是有效的答案校验
 */
class AlwaysValidAnswer : AnswerValidator {
    /**
     * 校验答案.
     *
     * @return Pair(isValid,inValidTip)
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
