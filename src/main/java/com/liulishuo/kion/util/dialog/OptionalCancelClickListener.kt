/*
 * Cancel click handler with a nullable callback: dismissal and click reporting happen on every
 * click, and onCancel runs only when set.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class OptionalCancelClickListener(
  private val commitDialog: Dialog,
  private val callback: DialogUtil.CallBackListener?
) : View.OnClickListener {
  override fun onClick(v: View) {
    commitDialog.dismiss()
    callback?.onCancel(commitDialog)
    ViewClickReporter.reportClick(v)
  }
}
