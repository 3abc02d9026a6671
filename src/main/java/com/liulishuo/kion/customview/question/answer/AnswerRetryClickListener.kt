package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class AnswerRetryClickListener(
    private val layout: AnswerMultiStatusLayout,
    private val answerStatus: AnswerState.RetryPrompt
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The loading view is shown before retryBlock runs. The click is reported only after the
        // block returns.
        layout.showLoadingView()
        answerStatus.retryBlock()

        ViewClickReporter.reportClick(view)
    }
}
