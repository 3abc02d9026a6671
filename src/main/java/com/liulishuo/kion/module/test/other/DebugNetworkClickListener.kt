/*
 * Opens DebugNetworkActivity from the test menu and reports the click only after the launch call
 * returns.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.setting.activity.DebugNetworkActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class DebugNetworkClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        DebugNetworkActivity.start(activity)

        ViewClickReporter.reportClick(v)
    }
}
