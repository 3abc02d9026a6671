/*
 * Holds a listen, read and fill-in answer. By default each instance gets its own new list, and
 * partAnswers cannot be reassigned, though its contents can change.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.vo

import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

/**
 * Equality and hashCode compare questionId and the contents of partAnswers.
 */
data class ListenReadAndFitbAnswer(val questionId: String, val partAnswers: MutableList<PartAnswerRealm> = mutableListOf()) :
    AnswerValidator {
    /**
     * Accepts every answer, even an empty partAnswers list, with an empty message.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
