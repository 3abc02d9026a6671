package com.liulishuo.kion.customview.assignment

import kotlin.math.roundToInt

class ResizeTask(
    private val target: ImageResizeTarget, private val ratio: Float
) : Runnable
{
    override fun run()
    {
        // Keep the view's width and fit its height to the image's aspect ratio
        val height = (target.autoHeightImageView.width * ratio).roundToInt()
        target.autoHeightImageView.layoutParams.height = height
        target.autoHeightImageView.requestLayout()
    }
}
