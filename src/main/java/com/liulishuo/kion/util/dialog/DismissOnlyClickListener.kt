/*
 * Click handler that dismisses the dialog and reports the click, with no callback involved.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class DismissOnlyClickListener(
  private val commitDialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    commitDialog.dismiss()
    ViewClickReporter.reportClick(v)
  }
}
