/*
 * Drives the recording countdown display: each tick rewrites the time label from the total and
 * remaining milliseconds, and the end of the countdown hands control to the recording callback.
 */
package com.liulishuo.kion.customview.question.answer

import com.liulishuo.kion.customview.countdowncircleprogress.BaseCountDownCircleProgressView

internal class CountDownTickListener(private val layout: AnswerMultiStatusLayout,
                                     private val totalMillis: Long,
                                     private val recordingCallback: () -> Unit) : BaseCountDownCircleProgressView.CountDownListener {

    override fun onTick(millisUntilFinished: Long) {
        layout.statusRecordingV2TvTime.text = layout.getCountDownText(totalMillis, millisUntilFinished)
    }

    override fun onFinish() {
        recordingCallback.invoke()
    }
}
