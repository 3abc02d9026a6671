/*
 * Start handler that resets recording and restarts the time machine from its first step only when
 * the recorder is idle; the click is always reported.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ConditionalStartClickListener(val fragment: RaChunkingFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.lingoRecorder.isRecording.not()) {
            fragment.resetRecording()
            fragment.timeMachine.startFromFirst(fragment.autoNext)
        }
        ViewClickReporter.reportClick(v)
    }
}
