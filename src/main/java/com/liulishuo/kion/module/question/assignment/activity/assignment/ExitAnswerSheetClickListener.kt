/*
 * On tap, asks the activity's view model to load the questions again for the same student
 * assignment, then reports the click.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ExitAnswerSheetClickListener(
        private val activity: BaseAssignmentV2Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.run {
            assignmentViewModel.loadQuestions(this, studentAssignmentId)
        }
        ViewClickReporter.reportClick(v)
    }
}
