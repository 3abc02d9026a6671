/*
 * Handles the answer sheet's close button: it hides the sheet first, then logs a close-click
 * analytics event with the sheet's page parameters and reports the raw view click.
 */
package com.liulishuo.kion.module.question.assignment.fragment

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * For answer sheet close button click
 */
internal class CloseAnswerSheetClickListener(
    private val answerSheetView: AnswerSheetView
) : View.OnClickListener {

    override fun onClick(view: View) {
        answerSheetView.hide()
        // ums
        answerSheetView.umsAction(UmsAction.CLICK_CLOSE_ANSWER_SHEET, answerSheetView.umsPageParams as MutableMap<String, String>)
        ViewClickReporter.reportClick(view)
    }
}
