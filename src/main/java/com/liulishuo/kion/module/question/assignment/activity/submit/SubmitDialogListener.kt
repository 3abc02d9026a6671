/*
 * Handles the two buttons of a submit dialog: confirm retries the submission, cancel closes the
 * activity, and each logs a click event whose dialog_select value is 0 for retry and 1 for exit.
 */
package com.liulishuo.kion.module.question.assignment.activity.submit

import android.content.DialogInterface
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.util.dialog.DialogUtil

class SubmitDialogListener(private val activity: BaseSubmittingAssignmentActivity) : DialogUtil.CallBackListener {

    override fun onConfirm(dialog: DialogInterface) {
        activity.submitAssignment()
        activity.umsAction(UmsAction.CLICK_DIALOG_SUBMITTING_ASSIGNMENT, "dialog_select" to "0")
    }

    override fun onCancel(dialog: DialogInterface) {
        activity.finish()
        activity.umsAction(UmsAction.CLICK_DIALOG_SUBMITTING_ASSIGNMENT, "dialog_select" to "1")
    }

}
