/*
 * Reacts to submission status updates: progress is forwarded to the activity, a failure opens the
 * dialog, and success posts an event bus notification chosen by the concrete activity type,
 * optionally opens a web page, then closes the screen. Null or any other status is ignored. The
 * pre-test booster screen skips the web page and finishes at once.
 */
package com.liulishuo.kion.module.question.assignment.activity.submit

import androidx.lifecycle.Observer
import com.liulishuo.kion.assignment.audio.SubmitAssignmentStatus
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.BoosterPaperSubmittingActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.PreTestBoosterPaperSubmittingActivity
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.eventbus.EventBusPoster
import com.liulishuo.kion.util.eventbus.eventmodel.ChangeHomePageEvent

class StateObserver(private val activity: BaseSubmittingAssignmentActivity) : Observer<SubmitAssignmentStatus> {

    override fun onChanged(status: SubmitAssignmentStatus?) {
        if (status is SubmitAssignmentStatus.Progress) {
            activity.onSubmittingAssignmentProgress(status.progress)
        } else if (status is SubmitAssignmentStatus.Failure) {
            // A failure shows the dialog to continue or exit; the activity is not finished.
            activity.showCommonCommitDialog.show()
        } else {
            if (status is SubmitAssignmentStatus.Succeed) {
                if (activity is AssignmentSubmittingActivity) {
                    EventBusPoster.postChangeHomePageEvent(ChangeHomePageEvent())
                } else if (activity is BoosterPaperSubmittingActivity) {
                    EventBusPoster.postBoosterPaperSubmittedAssignment()
                } else if (activity is PreTestBoosterPaperSubmittingActivity) {
                    // The pre-test paper does not open a report page
                    EventBusPoster.postPreTestBoosterPaperSubmittedAssignment()
                    activity.finishSubmitting()
                    return
                }

                // When the screen was reached from a web report, no new page is opened; the
                // activity just finishes.
                if (!activity.fromWebReport) {
                    // Plain assignments open the assignment page with their scene; every other
                    // activity type reaching here, including booster papers, opens the report
                    // page.
                    val url = if (activity is AssignmentSubmittingActivity)
                        WebUrl.assignmentUrl(activity.studentAssignmentId, activity.assignmentSceneEnum)
                    else
                        WebUrl.reportUrl(activity.studentAssignmentId)
                    WebViewActivity.open(activity, url)
                }

                // Runs for every success case except the pre-test paper, which already finished
                // and returned above.
                activity.finishSubmitting()
            }
        }
    }

}
