/*
 * On each recorder callback, moves the test view to recorded status while the activity is visible;
 * both arguments go unread.
 */
package com.liulishuo.kion.module.question.assignment.activity

import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.customview.VoiceTestStatusView

class RecordErrorListener(private val activity: BaseVoiceTestActivity) : LingoRecorder.c_2 {
    override fun a(error: Throwable?, errorState: LingoRecorder.c_2.a_2?) {
        if (activity.isVisibleToUser) {
            activity.voiceTestView.currentStatus = VoiceTestStatusView.STATUS_RECORDED
        }
    }
}
