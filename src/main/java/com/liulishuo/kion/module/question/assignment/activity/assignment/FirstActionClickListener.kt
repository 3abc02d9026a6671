/*
 * Forwards a tap to the current question fragment's first action. When no fragment is current, it
 * only reports the click.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class FirstActionClickListener(
        private val activity: BaseAssignmentV2Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.currentFragment?.performFirstAction()
        ViewClickReporter.reportClick(v)
    }
}
