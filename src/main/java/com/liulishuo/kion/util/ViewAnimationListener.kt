/*
 * Blocks clicks on the view given to the constructor while its animation runs, then runs whichever
 * optional callback matches start, end or cancel.
 */
package com.liulishuo.kion.util

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener

class ViewAnimationListener constructor(private val view: View, private val startValue: Float, private val endValue: Float, private val duration: Long, private val onEndAction: (() -> Unit)?, private val onStartAction: (() -> Unit)?, private val onCancelAction: (() -> Unit)?) : ViewPropertyAnimatorListener {

    override fun onAnimationEnd(animView: View?) {
        view.isClickable = true
        onEndAction?.invoke()
    }

    override fun onAnimationStart(animView: View?) {
        view.isClickable = false
        onStartAction?.invoke()
    }

    override fun onAnimationCancel(animView: View?) {
        // Cancel restores clickability just as end does, so an interrupted animation still leaves
        // the view clickable.
        view.isClickable = true
        onCancelAction?.invoke()
    }
}
