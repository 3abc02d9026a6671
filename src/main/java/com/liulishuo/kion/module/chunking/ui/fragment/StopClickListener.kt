/*
 * Stop click handler: discards any recording, stops the time machine, then reports the click.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class StopClickListener(val fragment: RaChunkingFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        fragment.resetRecording()
        fragment.timeMachine.stop()
        ViewClickReporter.reportClick(v)
    }
}
