/*
 * Handles a TextButton state click. It disables the layout's single button first, so repeat taps
 * cannot rerun the state's block, and then reports the click.
 */
package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class AnswerButtonClickListener(
    private val layout: AnswerMultiStatusLayout,
    private val answerStatus: AnswerState.TextButton
) : View.OnClickListener {
    override fun onClick(view: View) {
        layout.stvOneButton.isEnabled = false

        answerStatus.onClickBlock()

        ViewClickReporter.reportClick(view)
    }
}
