/*
 * Handles the exit dialog's buttons: cancel does nothing, while confirm marks the exit as chosen,
 * dismisses the dialog, runs the activity's exit hook and finishes it.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.content.DialogInterface

import com.liulishuo.kion.util.dialog.DialogUtil

//退出对话框回调
class ExitDialogCallback(private val holder: ExitConfirmDialog) : DialogUtil.CallBackListener {

    override fun onCancel(dialog: DialogInterface) {}

    override fun onConfirm(dialog: DialogInterface) {
        //退出确认对话框点击标记置为true
        holder.activity.apply {
            // Set before dismiss() so that the dismiss listener sees it and does not resume the
            // current question.
            isClickedExitConfirmDialogPositive = true
            dialog.dismiss()
            doOnExitDialogPositive()
            finish()
        }
    }
}
