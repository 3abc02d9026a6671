/*
 * Holds only a question id and reports every answer as valid, returning true paired with an empty
 * message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_chang_dui_hua_xuan_ze.model

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class ListenDialogueAnswer(
    val questionId: String
) : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
