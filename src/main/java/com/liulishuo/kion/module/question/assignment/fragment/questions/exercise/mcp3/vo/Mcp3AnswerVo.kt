/*
 * Builds the answer holder for an mcp3 question from a server QuestionBean by pairing the question
 * id with a part answer keyed to the first part's id. It then reports, through AnswerValidator,
 * whether an option answer has been set.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3.vo

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class Mcp3AnswerVo(
        val questionId: String,
        val partAnswerRealm: PartAnswerRealm
) : AnswerValidator {
    companion object {
        /**
         * Needs non-null content and parts with at least one entry, or the !! or [0] access
         * throws.
         */
        fun fromRemote(questionRemote: QuestionBean): Mcp3AnswerVo {
            with(questionRemote) {
                return Mcp3AnswerVo(
                        questionId = id
                        , partAnswerRealm = PartAnswerRealm(
                                content!!.parts!![0].id
                        )
                )
            }
        }
    }

    override fun checkValidAnswer(): Pair<Boolean, String> {
        // The error message is returned even when the answer is valid, so callers must check the
        // Boolean first; only a null optionAnswer gives false.
        return (partAnswerRealm.optionAnswer != null) to KionApplicationContext.application.getString(R.string.error_question_option_answer)
    }
}
