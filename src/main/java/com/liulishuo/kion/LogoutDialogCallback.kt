/*
 * Callback for the login-kick dialog: confirm logs out and opens login through
 * KionApplicationContext, and cancel leaves the session untouched.
 */
package com.liulishuo.kion

import android.content.DialogInterface
import com.liulishuo.kion.util.dialog.DialogUtil

class LogoutDialogCallback : DialogUtil.CallBackListener {
    override fun onConfirm(dialog: DialogInterface) {
        KionApplicationContext.logoutAndLaunchLogin()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancel action - do nothing
    }
}
