/*
 * Holds one question's answer as its id plus a single part answer; it counts as valid only when
 * that part has an option answer, and the error message is returned even when valid.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2.vo

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class MCP2AnswerVo(
    val questionId: String,
    val partAnswerRealm: PartAnswerRealm
) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return (partAnswerRealm.optionAnswer != null) to KionApplicationContext.application.getString(
            R.string.error_question_option_answer
        )
    }
}
