/*
 * Handles the confirm dialog's cancel button. It reports false to the dialog's listener if one is
 * set, closes the dialog, then records the click.
 */
package com.liulishuo.kion.customview

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class CancelButtonClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.listener?.onResult(false, view)
        dialog.dismiss()

        ViewClickReporter.reportClick(view)
    }
}
