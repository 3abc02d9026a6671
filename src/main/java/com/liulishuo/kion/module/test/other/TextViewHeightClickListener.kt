/*
 * Opens TestTextViewHeightActivity from the test menu and reports the clicked view after the
 * launch call returns.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.test.other.child.TestTextViewHeightActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class TextViewHeightClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        TestTextViewHeightActivity.start(activity)

        ViewClickReporter.reportClick(v)
    }
}
