/*
 * Base clickable text span that leaves the text paint untouched, so there is no link color or
 * underline. Each click clears the clicked view's focus, and subclasses must call super.onClick to
 * keep that.
 */
package com.liulishuo.kion.util.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.CallSuper
import com.liulishuo.kion.base.misc.ClickUtils

abstract class ClearFocusSpan : ClickableSpan() {
  override fun updateDrawState(ds: TextPaint) {
    // don't change color
    // don't need underline
  }

  @CallSuper
  override fun onClick(widget: View) {
    widget.clearFocus()
    if (ClickUtils.isFastClick()) {
      return
    }
  }
}
