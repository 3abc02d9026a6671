/*
 * Wraps a learner's answer to one question part and checks that an option was chosen, pairing the
 * result with a localized error message.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.mcp3.answer

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.module.question.base.check.AnswerValidator

class Mcp3Answer(val questionId: String, val partAnswerReq: PartAnswerReq) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        // The message comes back even when the check passes, so only the Boolean says whether the
        // answer is valid.
        return (partAnswerReq.optionAnswer != null) to KionApplicationContext.application.getString(R.string.error_question_option_answer)
    }

    companion object {
        fun fromQuestion(questionRemote: QuestionBean): Mcp3Answer {
            // Only the first part is used; null content, null parts or an empty parts list throws
            // here.
            return Mcp3Answer(
                questionId = questionRemote.id,
                partAnswerReq = PartAnswerReq(questionRemote.content!!.parts!![0].id)
            )
        }
    }
}
