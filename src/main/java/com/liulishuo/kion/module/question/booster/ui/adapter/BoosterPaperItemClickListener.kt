/*
 * Opens a booster mock-exam paper when its list row is clicked, choosing the action from the
 * item's status. The holder supplies the Context and the item supplies the student assignment id.
 * The click is reported through ViewClickReporter on every path, including fast repeats and
 * statuses with no action.
 */
package com.liulishuo.kion.module.question.booster.ui.adapter

import android.view.View
import com.liulishuo.kion.data.server.booster.BoosterPaperListResp
import com.liulishuo.kion.module.question.booster.BoosterAnswerManager
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.base.misc.ClickUtils
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class BoosterPaperItemClickListener(
    private val holder: BoosterPaperAdapter.ViewHolder,
    private val itemResp: BoosterPaperListResp.ItemResp
) : View.OnClickListener {

    override fun onClick(view: View) {
        // When ClickUtils.isFastClick() is true, the click is reported and the method returns
        // before any dialog or screen is opened.
        if (ClickUtils.isFastClick()) {
            ViewClickReporter.reportClick(view)
            return
        }
        // Only the uncompleted and completed statuses act. Any other status falls through with no
        // effect apart from the report at the end.
        when (itemResp.status) {
            BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNCOMPLETED -> {
                BoosterAnswerManager.showContinueOrRestartDialog(
                    holder.itemView.context,
                    itemResp.studentAssignmentId,
                    itemResp.questionCount
                )
            }
            BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_COMPLETED -> {
                WebViewActivity.start(
                    holder.itemView.context,
                    WebUrl.completedAssignmentUrl(itemResp.studentAssignmentId)
                )
            }
            else -> {
            }
        }
        ViewClickReporter.reportClick(view)
    }
}
