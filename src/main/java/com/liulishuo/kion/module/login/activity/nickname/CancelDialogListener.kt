/*
 * Cancels the clicked dialog, whichever of its buttons was pressed.
 */
package com.liulishuo.kion.module.login.activity.nickname

import android.content.DialogInterface

/**
 * 取消对话框点击事件监听器
 */
internal object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
