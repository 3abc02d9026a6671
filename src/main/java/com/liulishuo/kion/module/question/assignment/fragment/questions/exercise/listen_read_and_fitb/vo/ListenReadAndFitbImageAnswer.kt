/*
 * Holds a single part answer for the image variant, where ListenReadAndFitbAnswer holds a list of
 * part answers.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.vo

import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class ListenReadAndFitbImageAnswer(val questionId: String, val partAnswer: PartAnswerRealm) : AnswerValidator {
    /**
     * Never rejects: any partAnswer passes, and the message returned is empty.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
