/*
 * Bare enum of three click outcomes; constants carry no label or data.
 */
package com.liulishuo.kion.customview.question.answer

/** The button clicked in [AnswerState.RetryOrNextButtons]. */
enum class RetryOrNextClickEnum {
    Retry,
    Next,
    Finish
}
