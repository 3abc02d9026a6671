/*
 * A single-method contract whose result pairs a validity flag with a String.
 */
package com.liulishuo.kion.module.question.base.check

interface AnswerValidator {
    fun checkValidAnswer(): Pair<Boolean, String>
}
