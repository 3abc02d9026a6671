/*
 * Click handler for dialog buttons that closes the dialog, then passes it to the optional confirm
 * callback, and finally reports the click.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class DialogButtonClickListener constructor(
    private val dialog: Dialog,
    private val listener: DialogUtil.CallBackListener?
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        listener?.onConfirm(dialog)
        ViewClickReporter.reportClick(v)
    }
}
