/*
 * Holds an MCQ5 question id and its part answer record. checkValidAnswer reports every answer as
 * valid, pairing true with the option-answer error message string.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcq5.vo

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class MCQ5AnswerVo(
    val questionId: String,
    val partAnswerRealm: PartAnswerRealm
) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return Pair(true, KionApplicationContext.application.getString(R.string.error_question_option_answer))
    }
}
