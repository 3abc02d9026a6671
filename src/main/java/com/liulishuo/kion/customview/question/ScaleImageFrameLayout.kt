/*
 * Displays either a text card or images in this frame. showTextView builds a rounded white
 * SuperTextView and swaps it in for any previous child. Image display is posted as a
 * ScaleImageLayoutUpdater, which is given this view, the thumbnail path, the list of URLs and an
 * index. That work therefore runs later from the view's message queue, not during the call. The
 * image watcher helper exists only after initIwHelper runs with a FragmentActivity context; until
 * then handleBackPress returns null.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.toPx
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcherHelper

/**
 * 显示图片或者文字
 */
class ScaleImageFrameLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Internal, so other code in the module can read these sizing values.
     */
    internal val aspectRatio = 1.5f
    internal val horizontalPaddingPx = 16f.toPx()
    private val verticalPaddingPx = 20f.toPx()

    var autoHideKeyboard = false

    internal var imageWatcherHelper: ImageWatcherHelper? = null
    /**
     * Idempotent: it creates the helper at most once. It does nothing when the context is not a
     * FragmentActivity, which leaves the helper null.
     */
    internal fun initIwHelper() {
        // The local copy allows a smart cast, which the context property itself cannot get.
        val context = context
        if (context is FragmentActivity && imageWatcherHelper == null) {
            imageWatcherHelper = ImageWatcherHelper.with(context, GlideImageWatcherLoader)
        }
    }

    // return true if consume BackEvent
    fun handleBackPress() =
        imageWatcherHelper?.handleBackPressed()

    fun showTextView(text: String? = "") {
        val textView = SuperTextView(context)
        // The corner radius reuses the horizontal padding value.
        textView.setCorner(horizontalPaddingPx)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack))
        // Adds 9sp, converted to pixels, between lines; a multiplier of 1 keeps the font's normal
        // spacing.
        textView.setLineSpacing(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                9f,
                resources.displayMetrics
            ),
            1f
        )
        textView.text = text
        textView.setSolid(ContextCompat.getColor(context, R.color.colorWhite))
        textView.setPadding(
            horizontalPaddingPx.toInt(),
            verticalPaddingPx.toInt(),
            horizontalPaddingPx.toInt(),
            verticalPaddingPx.toInt()
        )
        // Clearing happens after the view is built and replaces any earlier text or image.
        removeAllViews()
        addView(
            textView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    fun showImageView(
        thumbPicPath: String,
        originPicUrl: String?
    ) {
        // A single URL becomes a one-element list at index 0; a null URL stays a null element.
        showImageList(thumbPicPath, listOf(originPicUrl), 0)
    }

    fun showImageList(
        thumbPicPath: String,
        list: List<String?>?,
        index: Int
    ) {
        // Posting defers the layout work until the queued runnable runs.
        post(
            ScaleImageLayoutUpdater(
                this,
                thumbPicPath,
                list,
                index
            )
        )
    }
}
