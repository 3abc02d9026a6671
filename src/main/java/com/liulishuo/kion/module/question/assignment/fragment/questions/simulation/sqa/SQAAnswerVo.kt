/*
 * Keeps only the question id. create copies it from the remote question, and as a data class two
 * answers with the same id compare equal.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.sqa

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.AnswerValidator

/** Situational Q&A: each part's recording is saved as it is scored, so nothing is left to check. */
data class SQAAnswerVo(val questionId: String) : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""

    companion object {
        fun create(questionRemote: QuestionBean) = SQAAnswerVo(questionRemote.id)
    }
}
