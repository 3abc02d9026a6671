/*
 * Ends recording on a tap: it stops the recording circle progress view, runs the recording
 * callback, then reports the click through ViewClickReporter.
 */
package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RecordingClickListener(private val layout: AnswerMultiStatusLayout, private val recordingCallback: () -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        layout.statusRecordingV2CircleProgressView.stop()
        recordingCallback.invoke()
        ViewClickReporter.reportClick(v)
    }
}
