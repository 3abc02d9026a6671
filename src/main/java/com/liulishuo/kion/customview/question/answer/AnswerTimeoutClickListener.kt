package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class AnswerTimeoutClickListener(
    private val layout: AnswerMultiStatusLayout,
    private val answerStatus: AnswerState.TimedTips
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The next button is disabled before optionalBlock runs, so further taps are ignored while
        // it stays disabled.
        layout.statusCountDownV2IvNext.isEnabled = false
        answerStatus.optionalBlock()


        ViewClickReporter.reportClick(view)
    }
}
