/*
 * Opens ZxingToWebActivity from the test menu and reports the clicked view after the launch call.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.test.other.child.ZxingToWebActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ZxingClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ZxingToWebActivity.start(activity)

        ViewClickReporter.reportClick(v)
    }
}
