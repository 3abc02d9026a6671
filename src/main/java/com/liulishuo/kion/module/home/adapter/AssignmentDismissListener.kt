/*
 * Logs a dialog event with an empty result code each time the continue dialog is dismissed, next
 * to the "0" and "1" codes sent by AssignmentDialogListener.
 */
package com.liulishuo.kion.module.home.adapter

import android.content.DialogInterface

/**
 * 作业 Continue 弹窗消失监听器
 */
internal class AssignmentDismissListener(
    private val homeAdapter: HomeAssignmentAdapter,
    private val studentAssignmentId: String
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        homeAdapter.umsCollectDialog(studentAssignmentId, "")
    }
}
