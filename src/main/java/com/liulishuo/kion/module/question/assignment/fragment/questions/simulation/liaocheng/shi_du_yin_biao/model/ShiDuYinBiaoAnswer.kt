/*
 * Validator for this answer type that always reports valid, returning true paired with an empty
 * string.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.shi_du_yin_biao.model

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class ShiDuYinBiaoAnswer : AnswerValidator{
    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""
}
