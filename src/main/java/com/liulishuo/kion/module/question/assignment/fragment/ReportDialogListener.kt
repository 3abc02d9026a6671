/*
 * Handles the two buttons of the confirm-report dialog that SubmitReportClickListener opens.
 * Confirm dismisses the dialog, opens the submitting screen for the assignment and finishes the
 * host activity. Both paths clear answerSheetView.submitDialog and log the same analytics action,
 * told apart by dialog_select "1" for confirm or "0" for cancel.
 */
package com.liulishuo.kion.module.question.assignment.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.liulishuo.kion.base.misc.ClickUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.module.question.assignment.activity.submit.AssignmentSubmittingActivity
import com.liulishuo.kion.util.dialog.DialogUtil

class ReportDialogListener internal constructor(
    private val context: Context,
    private val listener: SubmitReportClickListener
) : DialogUtil.CallBackListener {

    override fun onConfirm(dialog: DialogInterface) {
        dialog.dismiss()

        // A fast repeat tap returns here after the dialog is dismissed but before submitDialog is
        // cleared and before the event is logged.
        if (ClickUtils.isFastClick()) {
            return
        }

        // 跳转至报告页
        listener.answerSheetView.studentAssignmentId?.let { assignmentId ->
            AssignmentSubmittingActivity.start(
                context,
                AssignmentTypeEnum.EXERCISE,
                listener.answerSheetView.assignmentSceneEnum,
                assignmentId,
                listener.answerSheetView.questionList.size
            )

            // Finishing only happens when a studentAssignmentId exists and the context is an
            // Activity; with a null id nothing is started and the screen stays.
            if (context is Activity) {
                context.finish()
            }
        }

        // 清理对话框
        listener.answerSheetView.submitDialog = null

        // ums
        val paramsMap = mutableMapOf<String, String>()
        listener.answerSheetView.studentAssignmentId?.let { paramsMap["student_assignment_id"] = it }
        paramsMap["dialog_select"] = "1"

        listener.answerSheetView.umsAction(UmsAction.CLICK_REPORT_ASSIGNMENT_DIALOG, paramsMap)
    }

    override fun onCancel(dialog: DialogInterface) {
        // 清理对话框
        listener.answerSheetView.submitDialog = null
        // ums
        val paramsMap = mutableMapOf<String, String>()
        listener.answerSheetView.studentAssignmentId?.let { paramsMap["student_assignment_id"] = it }
        paramsMap["dialog_select"] = "0"
        listener.answerSheetView.umsAction(UmsAction.CLICK_REPORT_ASSIGNMENT_DIALOG, paramsMap)
    }

}
