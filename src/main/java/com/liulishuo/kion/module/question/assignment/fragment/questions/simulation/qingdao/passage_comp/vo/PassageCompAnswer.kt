/*
 * Answer identified by a question id, whose validity check always succeeds and returns true with
 * an empty string.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.passage_comp.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class PassageCompAnswer(val questionId: String) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
