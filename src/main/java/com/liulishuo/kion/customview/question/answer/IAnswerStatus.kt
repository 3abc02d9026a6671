/*
 * Declares a one-method check of whether an AnswerState matches the implementer.
 */
package com.liulishuo.kion.customview.question.answer

interface IAnswerStatus {
    fun matches(answerStatus: AnswerState): Boolean
}
