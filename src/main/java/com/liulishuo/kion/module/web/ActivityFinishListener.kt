/*
 * Implements DialogUtil's two-button callback for a leave prompt: both buttons dismiss the dialog,
 * and only confirm also finishes the activity given at construction.
 */
package com.liulishuo.kion.module.web

import android.app.Activity
import android.content.DialogInterface
import com.liulishuo.kion.util.dialog.DialogUtil

/**
 * The page's leave dialog: confirming closes the web page's activity, cancelling only closes the
 * dialog.
 */
class ActivityFinishListener(private val activity: Activity) : DialogUtil.CallBackListener {

    override fun onConfirm(dialog: DialogInterface) {
        dialog.dismiss()
        activity.finish()
    }

    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
