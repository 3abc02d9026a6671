/*
 * When the exit dialog appears, marks the current question fragment as covered and lets it react;
 * the dismiss listener later undoes this.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.content.DialogInterface

//退出对话框显示监听
internal class ExitDialogShowListener(private val holder: ExitConfirmDialog) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        holder.activity.apply {
            //通知当前题目对话框已显示
            currentFragment?.setExitDialogShowing(true)

            currentFragment?.onExitDialogShow()
        }
    }
}
