/*
 * Handles the confirm dialog's confirm button. It reports true to the dialog's listener if one is
 * set, closes the dialog, then records the click.
 */
package com.liulishuo.kion.customview

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ConfirmButtonClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.listener?.onResult(true, view)
        dialog.dismiss()

        ViewClickReporter.reportClick(view)
    }
}
