/*
 * Glide bitmap target that displays the image through BitmapImageViewTarget, then adjusts the
 * view's height to match the bitmap's proportions.
 */
package com.liulishuo.kion.customview.assignment

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition

class ImageResizeTarget(
    val autoHeightImageView: AutoHeightImageView, imageView: ImageView
) : BitmapImageViewTarget(imageView)
{
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?)
    {
        super.onResourceReady(resource, transition)
        // Height-to-width ratio of the loaded bitmap
        val ratio = resource.height.toFloat() / resource.width
        // Posting runs ResizeTask later on the view's message queue, where it multiplies the
        // view's current width by ratio, e.g. 400 px × 0.75 gives a 300 px height.
        autoHeightImageView.post(ResizeTask(this, ratio))
    }
}
