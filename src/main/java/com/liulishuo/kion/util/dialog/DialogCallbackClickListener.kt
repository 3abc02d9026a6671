/*
 * Dialog button listener that passes every press, whichever button fired, to the callback's
 * onCancel when a callback exists, without calling dismiss itself.
 */
package com.liulishuo.kion.util.dialog

import android.content.Context
import android.content.DialogInterface

class DialogCallbackClickListener(
  private val title: String?,
  private val message: String?,
  private val confirmText: String?,
  private val callback: DialogUtil.CallBackListener?,
  private val context: Context,
  private val cancelText: String?,
  private val cancelable: Boolean?
): DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    callback?.onCancel(dialog)
  }
}
