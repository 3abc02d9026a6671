/*
 * Answer validator for the dialogue open-question parts that accepts every answer, returning
 * success with an empty message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts.core

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class DialogOQPAnswerVo : AnswerValidator {
    /**
     * 判断完成条件 -> 暂无
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
