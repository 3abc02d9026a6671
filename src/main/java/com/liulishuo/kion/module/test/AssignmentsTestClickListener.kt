/*
 * On click, opens the test assignment question list from the debug screen and then reports the
 * click to the behaviour tracker.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.kion.module.test.question.assignment.TestAssignmentQuestionListActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class AssignmentsTestClickListener(private val activity: KionDebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        TestAssignmentQuestionListActivity.launch(activity)

        ViewClickReporter.reportClick(view)
    }

}
