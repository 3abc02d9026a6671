/*
 * Confirming the dialog logs the user out and opens login through KionApplicationContext.
 * Cancelling does nothing.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.DialogInterface
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.util.dialog.DialogUtil

class DefaultDialogListener internal constructor() : DialogUtil.CallBackListener {
    override fun onConfirm(dialog: DialogInterface) {
        KionApplicationContext.logoutAndLaunchLogin()
    }

    override fun onCancel(dialog: DialogInterface) {

    }
}
