/*
 * Expands a view's touch area by 20 dp on each side.
 */
package com.liulishuo.kion.base.misc

import android.view.View
import com.liulishuo.kion.base.view.dpToPx

object TouchAreaUtils {
    private fun applyTouchDelegate(view: View, extraPadding: Int) {
        // The view must already have a View parent, or this cast throws. Posting defers reading
        // the hit rect until the parent runs the task.
        val parentView = view.parent as View
        parentView.post(TouchAreaExpander(view, extraPadding, parentView))
    }

    fun expandTouchArea(view: View) {
        applyTouchDelegate(view, 20.dpToPx())
    }

}
