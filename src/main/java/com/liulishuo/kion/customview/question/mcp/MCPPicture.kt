/*
 * Shows one answer option as either an image or a text, inside a frame whose height is set by its
 * width. Both child views are created once and start hidden; setImage and setText each show one
 * child and hide the other. setChecked puts the checked drawable on the image only, so it has no
 * effect while text is shown. onMeasure makes each child fill the full computed size.
 */
package com.liulishuo.kion.customview.question.mcp

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.RoundImageView
import com.liulishuo.kion.util.DensityUtils
import com.liulishuo.kion.util.image.loadImgFromLocal

class MCPPicture constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), OptionItem {

    /**
     * Assigned in init, which runs during construction, so it is set before any override can be
     * called.
     */
    private lateinit var contentImageView: RoundImageView
    private lateinit var contentTextView: TextView

    /**
     * The image is added before the text, so the text view is drawn on top when both are visible.
     */
    init {
        init(context)
    }

    private fun createImageView(context: Context): RoundImageView {
        return RoundImageView(context).apply {
            visibility = View.GONE
            scaleType = ImageView.ScaleType.CENTER_CROP
            cornerRadius = dpToPx(16F)
        }
    }

    private fun createTextView(context: Context): TextView {
        return TextView(context).apply {
            visibility = View.GONE
            gravity = Gravity.CENTER_VERTICAL
            setTextSize(20f)
            setTextColor(ContextCompat.getColor(context, R.color.subject_body_text))
            // Adds 20 sp, converted to pixels, as extra line spacing and keeps the current
            // multiplier.
            setLineSpacing(DensityUtils.sp2px(context, 20f).toFloat(), lineSpacingMultiplier)
            val paddingHoriz = DensityUtils.sp2px(context, 24f)
            // Horizontal padding also uses the sp conversion, so it scales with font size and not
            // only with density.
            setPadding(paddingHoriz, 0, paddingHoriz, 0)
            setBackgroundResource(R.drawable.bg_white_with_16dp)
        }
    }

    private fun init(context: Context) {
        val imageView = createImageView(context)
        addView(imageView)
        contentImageView = imageView


        val textView = createTextView(context)
        addView(textView)
        contentTextView = textView
    }

    override fun setChecked(checked: Boolean) {
        if (checked) {
            val checkedDrawable =
                ContextCompat.getDrawable(context, checkedDrawableRes)
            contentImageView.setForegroundDrawable(checkedDrawable)
        } else {
            // Passing null removes the checked highlight.
            contentImageView.setForegroundDrawable(null)
        }
    }

    override fun setImage(imgFile: String) {
        contentImageView.visibility = View.VISIBLE
        contentTextView.visibility = View.GONE
        // The image is read from a local file path and not fetched from the network.
        contentImageView.loadImgFromLocal(imgFile)
    }

    override fun setText(text: String?) {
        contentImageView.visibility = View.GONE
        contentTextView.visibility = View.VISIBLE
        contentTextView.text = text
    }

    // 高度按宽度和 measureRatio 计算，子控件铺满
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming height spec and width mode are ignored; for example, a width of 600 gives a
        // height of 600 / 1.5 = 400, both exact.
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec((width / measureRatio).toInt(), View.MeasureSpec.EXACTLY)
        for (index in 0 until childCount) {
            getChildAt(index).measure(widthSpec, heightSpec)
        }
        setMeasuredDimension(widthSpec, heightSpec)
    }

    companion object {
        const val checkedDrawableRes =
            R.drawable.fg_yellow_exercise_checked
        /**
         * Width divided by height for every option, so taller options need a smaller value.
         */
        const val measureRatio =
            1.5f
    }

}
