/*
 * Shows either a rounded thumbnail with a scale icon in its bottom-end corner, which opens the
 * original images in a viewer when tapped, or a rounded block of text. Each show call first
 * removes the previous children. The image path runs inside post so the height can be set from the
 * measured width at a 3:2 ratio. The viewer helper is created only once, and only when the context
 * is a FragmentActivity. handleBackPress lets the host give back presses to that helper.
 */
package com.liulishuo.kion.customview.assignment

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.coorchice.library.SuperTextView
import com.liulishuo.brick.util.DimensionUtils
import com.liulishuo.kion.R
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcherHelper
import com.liulishuo.kion.util.KeyboardUtils
import com.liulishuo.kion.util.PicUrlUtils
import com.liulishuo.kion.util.image.ImageLoadUtils
import kotlin.math.roundToInt

/**
 * Shows either a rounded thumbnail that opens the image viewer on click, or a block of text.
 */
class ScaleImageFrameLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Stays null when the context is not a FragmentActivity, so taps open nothing and
     * handleBackPress returns null.
     */
    private var imageWatcherHelper: ImageWatcherHelper? = null
    /**
     * Width divided by height; for example, a measured width of 300 px gives a height of 200 px.
     */
    private val aspectRatio = 3f / 2f
    private val cornerPx = DimensionUtils.dp2px(16f)
    private val paddingPx = DimensionUtils.dp2px(20f)

    /**
     * When true, a tap on the thumbnail also hides the soft keyboard.
     */
    var autoHideKeyboard = false

    private fun initIwHelper() {
        // This guard keeps the helper to one per view, even when showImageView is called
        // repeatedly.
        if (context !is FragmentActivity || imageWatcherHelper != null) return

        val activity = context as FragmentActivity
        imageWatcherHelper = ImageWatcherHelper.with(activity, ImageWatcherLoader)
    }

    /**
     * Single-image form: the one original URL, which may be null, becomes a one-element list at
     * index 0.
     */
    fun showImageView(thumbPicPath: String, originPicUrl: String?) {
        showImageView(thumbPicPath, listOf(originPicUrl), 0)
    }

    fun showImageView(thumbPicPath: String, originPicUrlList: List<String?>?, mappingIndex: Int) {
        // Posting the work waits for the message queue, so measuredWidth reflects a finished
        // measure pass; run earlier, it could be 0 and give a height of 0.
        post {
            layoutParams = layoutParams.apply {
                // For example, a width of 301 px gives 301 / 1.5 = 200.67, which rounds to 201.
                height = (measuredWidth / aspectRatio).roundToInt()
            }
            removeAllViews()

            initIwHelper()

            setBackgroundResource(R.drawable.shape_round16_white)
            val thumbImageView = AppCompatImageView(context, null)
            addView(thumbImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                this.gravity = Gravity.CENTER
            })

            // toInt drops the fractional part of the 16 dp corner radius.
            ImageLoadUtils.loadRoundImage(context, thumbImageView, thumbPicPath, cornerPx.toInt())

            // Every entry, including null ones, is passed to preload before any tap.
            originPicUrlList?.forEach {
                ImageLoadUtils.preload(context, it)
            }

            addView(AppCompatImageView(context).apply {
                setImageResource(R.drawable.ic_scale)
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM or Gravity.END
            })

            setOnClickListener {
                val array = SparseArray<View>()
                // Only mappingIndex is bound, to the thumbnail, as the view that stands for the
                // image at that index.
                array.put(mappingIndex, thumbImageView)

                // The URLs are formatted when the user taps, not when the thumbnail is shown.
                imageWatcherHelper?.show(thumbImageView,array,originPicUrlList?.map { PicUrlUtils.formatUrl(it) })
                // hide keyboard if enabled
                if(autoHideKeyboard){
                    // Here it is the clicked view, which is this layout.
                    KeyboardUtils.hideKeyboard(it)
                }
            }
        }
    }

    /**
     * Only the children are replaced; the background, the click listener and the height set by
     * showImageView stay in place.
     */
    fun showTextView(text: String? = "") {
        val stv = SuperTextView(context).apply {
            setCorner(cornerPx)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack))
            // Adds 9 sp, converted to pixels, as extra line spacing and keeps the multiplier at 1.
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f,resources.displayMetrics), 1f)
            setText(text)
            setSolid(ContextCompat.getColor(context, R.color.colorWhite))
            // The horizontal padding equals the 16 dp corner radius, and the vertical padding is
            // 20 dp.
            setPadding(
                cornerPx.toInt(),
                paddingPx.toInt(),
                cornerPx.toInt(),
                paddingPx.toInt()
            )
        }
        removeAllViews()
        addView(stv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Returns null when no helper exists; otherwise it returns whatever the helper reports.
     */
    fun handleBackPress(): Boolean? {
        return imageWatcherHelper?.handleBackPressed()
    }
}
