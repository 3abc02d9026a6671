/*
 * Adapts a retry listener to the dialog callback interface: confirming the dialog triggers a
 * retry, and cancelling does nothing.
 */
package com.liulishuo.kion.util.dialog

import android.content.DialogInterface

class DialogDismissForwarder(private val callback: DialogUtil.RetryListener) :
    DialogUtil.CallBackListener {
    override fun onCancel(dialog: DialogInterface) {}
    override fun onConfirm(dialog: DialogInterface) {
        callback.onRetry(dialog)
    }
}
