/*
 * Opens TestMarkdownActivity from the test menu and reports the click after the activity start is
 * requested.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.test.other.child.TestMarkdownActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class MarkdownClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        TestMarkdownActivity.start(activity)

        ViewClickReporter.reportClick(v)
    }
}
