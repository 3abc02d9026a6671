/*
 * Answer object that carries only a question id and accepts itself as valid.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dialogue_mcqp.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class DialogueMcqpAnswerVo(
    val questionId: String
) : AnswerValidator {
    /**
     * Always true, whatever questionId holds.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
