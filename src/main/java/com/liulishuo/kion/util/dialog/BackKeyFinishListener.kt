/*
 * Dialog key listener that finishes the host Activity when Back arrives and reports that key as
 * handled.
 */
package com.liulishuo.kion.util.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent

class BackKeyFinishListener(private val context: Context) : DialogInterface.OnKeyListener {
  override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
    // Stays false for other keys or a non-Activity context, so the dialog processes them as usual.
    var result = false
    if (keyCode == KeyEvent.KEYCODE_BACK && context is Activity) {
      (context as Activity).finish()
      result = true
    }
    return result
  }
}
