/*
 * Loads a file path as a bitmap through Glide into ImageResizeTarget, which displays it and then
 * fits this view's height to the image's proportions.
 */
package com.liulishuo.kion.customview.assignment

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

class AutoHeightImageView(context: Context, attributeSet: AttributeSet?) :
    RoundedImageView(context, attributeSet)
{
    fun showImageAndResize(filePath: String?)
    {
        Glide.with(context).asBitmap().load(filePath).into(ImageResizeTarget(this, this))
    }
}
