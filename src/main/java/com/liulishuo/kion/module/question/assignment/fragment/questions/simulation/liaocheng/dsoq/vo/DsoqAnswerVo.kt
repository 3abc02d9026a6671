/*
 * Answer object holding only a question id.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dsoq.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class DsoqAnswerVo(
    val questionId: String
) : AnswerValidator {
    /**
     * Validation always passes, so no answer content is checked.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
