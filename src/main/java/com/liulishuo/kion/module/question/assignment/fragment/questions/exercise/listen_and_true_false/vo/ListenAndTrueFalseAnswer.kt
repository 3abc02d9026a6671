/*
 * Holds a listen and true/false answer as the question id plus its part answers; checkValidAnswer
 * accepts every answer with an empty message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false.vo

import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class ListenAndTrueFalseAnswer(val questionId: String, var partAnswers: MutableList<PartAnswerRealm> = arrayListOf()) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return Pair(true, "")
    }
}
