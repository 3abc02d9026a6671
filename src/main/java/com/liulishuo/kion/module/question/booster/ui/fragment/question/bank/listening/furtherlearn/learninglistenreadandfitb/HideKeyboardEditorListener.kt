/*
 * Hides the soft keyboard through the given layout whenever the text field fires any editor
 * action, whatever its id or key event.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.learninglistenreadandfitb

import android.view.KeyEvent
import android.widget.TextView
import com.liulishuo.kion.customview.question.listenfitb.FITBEditTextLayout
import com.liulishuo.kion.util.layout.ViewUtils

internal class HideKeyboardEditorListener(
  private val layout: FITBEditTextLayout
) : TextView.OnEditorActionListener {
  override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    ViewUtils.hideKeyboard(layout)
    // True marks the action consumed, so default handling is skipped.
    return true
  }
}
