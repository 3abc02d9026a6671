/*
 * Validates a question by its id by accepting every answer: the check always passes with an empty
 * message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.oqp

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class OqpQuestion(val questionId: String) : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
