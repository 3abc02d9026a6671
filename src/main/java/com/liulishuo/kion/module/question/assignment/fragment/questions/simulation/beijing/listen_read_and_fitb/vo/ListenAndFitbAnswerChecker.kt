/*
 * Listen-and-fill answers pass this check every time with an empty message, and the checker itself
 * holds no state.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

/** The filled-in text is saved as a part answer on submit, so an empty fill is allowed too. */
class ListenAndFitbAnswerChecker : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""
}
