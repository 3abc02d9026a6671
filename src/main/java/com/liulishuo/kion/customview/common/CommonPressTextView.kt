/*
 * Text view that sets the selector_common_press_bg drawable as its background, a single white text
 * color and centered gravity when constructed; unlike a color state list, this fixed color stays
 * the same in every view state, including pressed.
 */
package com.liulishuo.kion.customview.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R

class CommonPressTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    init {
        background = ContextCompat.getDrawable(context, R.drawable.selector_common_press_bg)
        setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        gravity = Gravity.CENTER
    }
}
