/*
 * Dialog button listener that dismisses the dialog first and then, when a callback exists, calls
 * onConfirm, whichever button fired.
 */
package com.liulishuo.kion.util.dialog

import android.content.Context
import android.content.DialogInterface

class DismissingCallbackClickListener(
  private val title: String?,
  private val message: String?,
  private val confirmText: String?,
  private val callback: DialogUtil.CallBackListener?,
  private val context: Context,
  private val cancelText: String?,
  private val cancelable: Boolean?
): DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
    callback?.onConfirm(dialog)
  }
}
