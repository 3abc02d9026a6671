/*
 * Answer object for this question type; it always reports the answer as valid, with an empty
 * message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.srmc.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class SrmcAnswerVo(val questionId: String) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
