/*
 * Click handler that discards any current recording, restarts the fragment's time machine from its
 * first step using autoNext, then reports the click.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ActionClickListener(val fragment: RaChunkingFragment) :
    View.OnClickListener {

    override fun onClick(view: View) {
        fragment.resetRecording()
        fragment.timeMachine.startFromFirst(fragment.autoNext)
        ViewClickReporter.reportClick(view)
    }
}
