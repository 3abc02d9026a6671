/*
 * Click handler that dismisses the dialog, tells the required callback it was confirmed, then
 * reports the click for behaviour tracking.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ConfirmClickListener(
  private val commitDialog: Dialog,
  private val callback: DialogUtil.CallBackListener
) : View.OnClickListener {
  override fun onClick(v: View) {
    commitDialog.dismiss()
    callback.onConfirm(commitDialog)
    ViewClickReporter.reportClick(v)
  }
}
