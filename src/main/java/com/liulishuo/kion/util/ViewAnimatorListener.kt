/*
 * Bridges ViewPropertyAnimatorCompat events to optional start, cancel and end callbacks, and hides
 * the view given to the constructor when the animation ends.
 */
package com.liulishuo.kion.util

import android.view.View

class ViewAnimatorListener internal constructor(
    private val view: View,
    private val endAction: (() -> Unit)?,
    private val cancelAction: (() -> Unit)?,
    private val startAction: (() -> Unit)?
) : androidx.core.view.ViewPropertyAnimatorListener {

    override fun onAnimationEnd(view: View?) {
        // The stored view is reset, not the callback argument: alpha goes back to 1 and the view
        // becomes GONE before endAction runs, so showing it later makes it fully opaque; a cancel
        // does not reset it.
        this.view.alpha = 1f
        this.view.visibility = View.GONE
        endAction?.invoke()

    }

    override fun onAnimationCancel(view: View?) {
        cancelAction?.invoke()

    }

    override fun onAnimationStart(view: View?) {
        startAction?.invoke()
    }

}
