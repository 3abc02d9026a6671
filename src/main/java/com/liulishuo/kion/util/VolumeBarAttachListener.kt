/*
 * Cancels a pending hideRunnable when the volume bar is detached, so the hide callback does not
 * stay queued for a view no longer in a window.
 */
package com.liulishuo.kion.util

import android.view.View

class VolumeBarAttachListener(val volumeAdjustHelper: VolumeAdjustHelper) :
    View.OnAttachStateChangeListener {

    override fun onViewDetachedFromWindow(v: View?) {
        v?.removeCallbacks(
            volumeAdjustHelper.hideRunnable
        )
    }

    override fun onViewAttachedToWindow(v: View?) {}
}
