/*
 * Handles the two buttons of a dialog on a verify screen; each reports a click event tagged with
 * the chosen option.
 */
package com.liulishuo.kion.module.login.activity.smscode

import android.content.DialogInterface
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.util.dialog.DialogUtil

// dialog 点击事件
internal class AlertDialogClickListener(private val activity: BaseVerifySmsCodeActivity) : DialogUtil.CallBackListener {
    override fun onConfirm(dialog: DialogInterface) {
        activity.umsAction(UmsAction.CLICK_ALERT_BUTTON, "option" to "0")
        // Only confirm (option 0) closes the screen; cancel leaves it open.
        activity.finish()
    }

    override fun onCancel(dialog: DialogInterface) {
        activity.umsAction(UmsAction.CLICK_ALERT_BUTTON, "option" to "1")
    }
}
