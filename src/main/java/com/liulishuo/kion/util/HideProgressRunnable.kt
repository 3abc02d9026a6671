/*
 * When run, hides the helper's volumeBar with View.GONE, or does nothing if it is null.
 */
package com.liulishuo.kion.util

import android.view.View

internal class HideProgressRunnable(private val volumeAdjustHelper: VolumeAdjustHelper): Runnable {
    override fun run() {
        volumeAdjustHelper.volumeBar?.setVisibility(View.GONE)
    }
}
