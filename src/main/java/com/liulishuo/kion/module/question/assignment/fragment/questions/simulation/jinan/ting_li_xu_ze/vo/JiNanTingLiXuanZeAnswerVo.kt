/*
 * Answer object that carries only a question id and always passes validation.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_li_xu_ze.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class JiNanTingLiXuanZeAnswerVo(
    val questionId: String
) : AnswerValidator {
    /**
     * Returns true with an empty message, so questionId is never inspected.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
