/*
 * Text view that sets a stroke selector drawable as its background and a color state list as its
 * text color when constructed; init runs after the superclass applies XML attributes, so these
 * override layout values for both.
 */
package com.liulishuo.kion.customview.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R

class CommonPressBlackStrokeTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    init {
        background = ContextCompat.getDrawable(context, R.drawable.selector_common_press_black_stroke)
        setTextColor(ContextCompat.getColorStateList(context, R.color.select_common_press_text_black))
    }
}
