/*
 * Holds one question's id together with its stored part answer, and reports a validity result with
 * an error message through the AnswerValidator contract.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct.vo

import com.liulishuo.kion.R
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class MCTAnswerVo(val questionId: String, val partAnswerRealm: PartAnswerRealm)
    : AnswerValidator {
    /**
     * Returns true paired with the option-answer error string, looked up from the application
     * context on each call, whatever partAnswerRealm holds.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> =
            (true to KionApplicationContext.application.getString(R.string.error_question_option_answer))

}
