/*
 * A settings row built from the item_setting layout, with optional text and an image on each side.
 * The views inflate in init, then readAttr applies the XML attributes through the public show*
 * methods. Those methods can also be called later from code. Each show* method makes its view
 * visible as it fills it.
 */
package com.liulishuo.kion.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R

class SettingItemView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet?)
    : LinearLayout(context, attributeSet) {

    /**
     * The lookups are lazy so they run only after init has inflated the layout into this view.
     */
    private val leftTextLazy = lazy { findViewById<TextView>(R.id.tv_left) }
    private val leftImageLazy = lazy { findViewById<ImageView>(R.id.iv_left) }
    private val rightTextLazy = lazy { findViewById<TextView>(R.id.tv_right) }
    private val rightImageLazy = lazy { findViewById<ImageView>(R.id.iv_right) }

    /**
     * These colors are declared before init because properties run in declaration order. readAttr,
     * called from init, needs them already set.
     */
    private val defaultLeftTextColor = ContextCompat.getColor(this.context, R.color.colorTextBlack)
    private val defaultRightTextColor = ContextCompat.getColor(this.context, R.color.main_gray)

    init {
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.item_setting, this)

        attributeSet?.let { readAttr(it) }
    }

    // Indices refer to the attributes of R.styleable.SettingItemView
    private fun readAttr(attributeSet: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SettingItemView)

        // The left text is shown only when the attribute holds a string. Its color falls back to
        // the default when the color attribute is absent.
        typedArray.getString(1)?.let {
            showLeftText(it,
                    typedArray.getColor(2, defaultLeftTextColor))
        }

        showLeftImage(typedArray.getResourceId(0, 0))

        typedArray.getString(5)?.let {
            showRightText(it,
                    typedArray.getColor(6, defaultRightTextColor))
        }
        showRightImage(typedArray.getResourceId(4, 0))

        // Runs after the index 4 image, so a true flag replaces that image with the forward arrow.
        if (typedArray.getBoolean(3, false)) {
            showRightDefaultImage()

        }

        // The TypedArray must be recycled once it has been read. No attribute reads may follow
        // this line.
        typedArray.recycle()
    }

    fun showLeftText(showText: String, textColor: Int = defaultLeftTextColor) {
        leftTextLazy.value.visibility = View.VISIBLE
        leftTextLazy.value.text = showText
        leftTextLazy.value.setTextColor(textColor)
    }

    fun showRightText(showText: String, textColor: Int = defaultRightTextColor) {
        rightTextLazy.value.visibility = View.VISIBLE
        rightTextLazy.value.text = showText
        rightTextLazy.value.setTextColor(textColor)
    }

    fun showLeftImage(drawable: Drawable) {
        leftImageLazy.value.visibility = View.VISIBLE
        leftImageLazy.value.setImageDrawable(drawable)
    }

    fun showRightImage(drawable: Drawable) {
        rightImageLazy.value.visibility = View.VISIBLE
        rightImageLazy.value.setImageDrawable(drawable)
    }

    fun showLeftImage(@DrawableRes resId: Int) {
        leftImageLazy.value.visibility = View.VISIBLE
        leftImageLazy.value.setImageResource(resId)
    }

    fun showRightImage(@DrawableRes resId: Int) {
        rightImageLazy.value.visibility = View.VISIBLE
        rightImageLazy.value.setImageResource(resId)
    }

    fun showRightDefaultImage() {
        showRightImage(R.drawable.ic_arrow_forward)
    }
}
