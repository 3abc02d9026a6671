/*
 * Holds the ids of a server question and of its first part as an answer value that always passes
 * validation.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.oral_reading_4.answer

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class OralReading4AnswerVo(
    val questionId: String,
    val partId: String
) : AnswerValidator {
    companion object {
        /**
         * Only part 0 is read, so this throws if content or parts is null or if parts is empty.
         */
        fun create(questionRemote: QuestionBean) =
            OralReading4AnswerVo(
                questionId = questionRemote.id,
                partId = questionRemote.content!!.parts!![0].id
            )
    }

    /**
     * Validation always succeeds and pairs true with an empty message.
     */
    override fun checkValidAnswer() = true to ""
}
