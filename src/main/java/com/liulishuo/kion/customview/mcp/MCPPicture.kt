/*
 * Shows one answer option as either a rounded image or a padded text card, sized to a fixed
 * width-to-height ratio. Both children are built hidden during construction and added to the
 * frame. setImage and setText each make one child visible and hide the other. setChecked only puts
 * a highlight foreground on the image child, so a text option shows no checked state. onMeasure
 * ignores the height it is offered and gives every child the same exact size.
 */
package com.liulishuo.kion.customview.mcp

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.brick.util.DisplayUtils
import com.liulishuo.kion.R
import com.liulishuo.kion.base.image.ImageLoader
import com.liulishuo.kion.customview.RoundImageView
import com.liulishuo.kion.util.DensityUtil

class MCPPicture(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), MCPViewApi {

    /**
     * Assigned by init during construction, so every later method can use them.
     */
    private lateinit var contentImage: RoundImageView
    private lateinit var contentText: TextView

    init {
        // Makes the whole frame receive clicks and pressed state, not just its children.
        isClickable = true
        init(context)
    }

    private fun init(context: Context) {
        contentImage = createImageView(context).also(::addView)
        contentText = createTextView(context).also(::addView)
    }

    private fun createImageView(context: Context): RoundImageView {
        return RoundImageView(context).apply {
            visibility = View.GONE
            scaleType = ImageView.ScaleType.CENTER_CROP
            cornerRadius = DisplayUtils.dp2px(16f)
        }
    }

    private fun createTextView(context: Context): TextView {
        return TextView(context).apply {
            visibility = View.GONE
            gravity = Gravity.CENTER_VERTICAL
            textSize = 20f
            setTextColor(ContextCompat.getColor(context, R.color.subject_body_text))
            // Adds 20sp of extra space between lines and keeps the view's current line-spacing
            // multiplier.
            setLineSpacing(DensityUtil.sp2px(context, 20f).toFloat(), lineSpacingMultiplier)
            val padding = DensityUtil.sp2px(context, 24f)
            setPadding(padding, 0, padding, 0)
            setBackgroundResource(R.drawable.bg_white_with_16dp)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height follows the width at a fixed ratio
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val childWidthMeasureSpec =
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        // The height is the width divided by 1.5; for example, 300 px wide gives 200 px tall.
        val childHeightMeasureSpec =
            MeasureSpec.makeMeasureSpec((width / DEFAULT_RATIO).toInt(), MeasureSpec.EXACTLY)
        // Hidden children are also measured at the full size, so switching between image and text
        // needs no new measurement ratio.
        for (i in 0 until childCount) {
            getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }
        setMeasuredDimension(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    /**
     * Only the image child gets the highlight; the text child is left unchanged either way.
     */
    override fun setChecked(checked: Boolean) {
        if (checked) {
            val drawable = ContextCompat.getDrawable(context, FOREGROUND_DRAWABLE)
            contentImage.setForegroundDrawable(drawable)
        } else {
            contentImage.setForegroundDrawable(null)
        }
    }

    /**
     * The path string is handed to ImageLoader once the image child is shown.
     */
    override fun setImage(imgFile: String) {
        contentImage.visibility = View.VISIBLE
        contentText.visibility = View.GONE
        ImageLoader.load(contentImage, imgFile)
    }

    override fun setText(text: String) {
        contentImage.visibility = View.GONE
        contentText.visibility = View.VISIBLE
        contentText.text = text
    }

    companion object {
        const val FOREGROUND_DRAWABLE = R.drawable.fg_yellow_exercise_checked
        /**
         * Width-to-height ratio that onMeasure uses to derive the height.
         */
        const val DEFAULT_RATIO = 1.5f
    }
}
