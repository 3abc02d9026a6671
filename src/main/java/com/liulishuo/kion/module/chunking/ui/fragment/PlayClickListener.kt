/*
 * Play click handler: discards any recording, resumes the time machine at its current status with
 * true, and reports the click.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class PlayClickListener(private val fragment: RaChunkingFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        fragment.resetRecording()
        fragment.timeMachine.resumeCurrentStatus(true)
        ViewClickReporter.reportClick(v)
    }
}
