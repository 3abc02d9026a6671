/*
 * Handles both buttons of the exit-assignment dialog. Confirm dismisses the dialog, logs
 * dialog_select 0 with the assignment and current question ids, then exits the assignment. Cancel
 * only logs dialog_select 1; it neither dismisses the dialog itself nor exits.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.content.DialogInterface
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.util.dialog.DialogUtil

class ExitDialogListener internal constructor(private val activity: BaseAssignmentV2Activity) : DialogUtil.CallBackListener {
    override fun onConfirm(dialog: DialogInterface) {
        dialog.dismiss()
        activity.umsAction(
                UmsAction.CLICK_EXIT_ASSIGNMENT_DIALOG,
                "dialog_select" to "0",
                "student_assignment_id" to activity.studentAssignmentId,
                "question_id" to activity.getCurrentQuestionId()
        )
        activity.exitAssignment()
    }

    override fun onCancel(dialog: DialogInterface) {
        activity.umsAction(
                UmsAction.CLICK_EXIT_ASSIGNMENT_DIALOG,
                "dialog_select" to "1",
                "student_assignment_id" to activity.studentAssignmentId,
                "question_id" to activity.getCurrentQuestionId()
        )
    }
}
