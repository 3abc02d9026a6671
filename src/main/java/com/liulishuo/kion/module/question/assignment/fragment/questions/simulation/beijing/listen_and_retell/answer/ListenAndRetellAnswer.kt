/*
 * Holds the listen-and-retell answer check, which accepts every answer with an empty message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_and_retell.answer

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class ListenAndRetellAnswer : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return Pair(true,"")
    }

}
