/*
 * Starts TestWaveformViewActivity from TestOtherActivity and reports the clicked view after the
 * launch call.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.test.other.child.TestWaveformViewActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class WaveformClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        TestWaveformViewActivity.start(activity)

        ViewClickReporter.reportClick(v)
    }
}
