/*
 * Provides the dialogue multiple-choice answer object, which has no fields; create returns a fresh
 * instance, and its check passes with an empty message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp.model

import com.liulishuo.kion.module.question.base.check.AnswerValidator

/** Each tapped choice is saved at once as a part answer, so there is nothing left to check. */
class DialogueMcqpAnswerModel : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""

    companion object {
        fun create() = DialogueMcqpAnswerModel()
    }
}
