/*
 * On any touch, hides the soft keyboard using the touched view and moves focus to the view given
 * to the constructor. Returning false leaves the touch unconsumed, so normal handling continues.
 */
package com.liulishuo.kion.util.layout

import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import com.liulishuo.kion.util.KeyboardUtil

class FocusOnTouchListener(private val view: View) : OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        KeyboardUtil.hideSoftInput(view)
        this.view.requestFocus()

        return false
    }
}
