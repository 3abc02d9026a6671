/*
 * Shows the EAudioAnswerStatusView when a watched view's bottom edge moves down and hides it when
 * the edge moves up. It then posts a layout request so it runs after the current layout pass.
 */
package com.liulishuo.kion.customview

import android.view.View

internal class KeyboardVisibilityListener(val listener: EAudioAnswerStatusView) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (bottom == oldBottom) {
            return
        }

        listener.visibility = if (bottom - oldBottom > 0) View.VISIBLE else View.GONE
        listener.post(LayoutRequestRunnable(this))
    }
}
