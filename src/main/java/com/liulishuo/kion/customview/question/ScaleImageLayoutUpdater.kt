/*
 * Rebuilds a ScaleImageFrameLayout when run. It sets the height from the width, then replaces the
 * children with a centred image loaded from imageUrl and a bottom-end scale icon. Finally it
 * attaches an ImageClickListener that receives this updater and that image view. Each label URL is
 * also handed to GlideImageLoader.preload.
 */
package com.liulishuo.kion.customview.question

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.liulishuo.kion.R
import com.liulishuo.kion.util.image.GlideImageLoader
import kotlin.math.roundToInt

internal class ScaleImageLayoutUpdater(
    internal val layout: ScaleImageFrameLayout,
    private val imageUrl: String,
    internal val labels: List<String?>?,
    internal val index: Int
) : Runnable {

  override fun run() {
    layout.apply {
      layoutParams = layoutParams.apply {
        // The height follows the measured width, so a run before measurement sees width 0 and sets
        // height 0. For example, width 900 with aspectRatio 1.5 gives a height of 600.
        height = (measuredWidth / aspectRatio).roundToInt()
      }
      // Clearing first lets run be called again without stacking duplicate image and icon views.
      removeAllViews()
      initIwHelper()
      setBackgroundResource(R.drawable.shape_round16_white)

      val imageView = AppCompatImageView(context, null)
      addView(
          imageView,
          FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
          }
      )

      GlideImageLoader.loadImage(context, imageView, imageUrl, horizontalPaddingPx.toInt())
      labels?.map {
        GlideImageLoader.preload(context, it)
      }

      val iconIv = AppCompatImageView(context)
      iconIv.setImageResource(R.drawable.ic_scale)
      addView(
          iconIv,
          FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.END
          }
      )
      setOnClickListener(ImageClickListener(this@ScaleImageLayoutUpdater, imageView))
    }
  }
}
