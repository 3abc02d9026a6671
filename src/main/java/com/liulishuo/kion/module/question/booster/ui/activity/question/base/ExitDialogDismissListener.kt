/*
 * When the exit dialog closes without a confirmed exit, tells the current question fragment that
 * the dialog is gone so it can resume; after a confirm nothing is restored.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.content.DialogInterface

//退出对话框消失监听
internal class ExitDialogDismissListener(private val holder: ExitConfirmDialog) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        //未点击确认退出时才恢复当前题目
        if (!holder.activity.isClickedExitConfirmDialogPositive) {
            holder.activity.apply {
                // Both calls are skipped when there is no current fragment.
                currentFragment?.setExitDialogShowing(false)
                currentFragment?.onExitDialogDismiss()
                //退出确认对话框点击标记置为false
                isClickedExitConfirmDialogPositive = false
            }
        }
    }
}
