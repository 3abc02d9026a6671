/*
 * Places the volume bar into the activity's content view below anchorView. VolumeAdjustHelper
 * posts it to the anchor so it runs after layout, when anchorView.bottom holds a real value.
 */
package com.liulishuo.kion.util

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

internal class ProgressBarAttacher(
    val anchorView: View,
    val volumeAdjustHelper: VolumeAdjustHelper,
    val progressBar: ProgressBar
) :
    Runnable {

    override fun run() {
        val lp = FrameLayout.LayoutParams(
            DensityUtils.dp2px(volumeAdjustHelper.activity, 4f),
            DensityUtils.dp2px(volumeAdjustHelper.activity, 223f)
        )
        lp.leftMargin = DensityUtils.dp2px(volumeAdjustHelper.activity, 10f)
        // If dp2px turns 71 dp into 213 px, an anchor bottom of 168 px puts the top at 381 px.
        lp.topMargin = anchorView.bottom + + DensityUtils.dp2px(volumeAdjustHelper.activity, 71f)
        volumeAdjustHelper.activity.addContentView(
            progressBar,
            lp
        )
    }
}
