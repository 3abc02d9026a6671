/*
 * Text view that sets a green stroke selector drawable as its background, a color state list as
 * its text color and centered gravity when constructed; init runs after the superclass applies XML
 * attributes, so all three override matching layout values.
 */
package com.liulishuo.kion.customview.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R

class CommonPressGreenStrokeTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    init {
        background = ContextCompat.getDrawable(context, R.drawable.selector_common_press_green_stroke)
        setTextColor(ContextCompat.getColorStateList(context, R.color.select_common_text_green))
        gravity = Gravity.CENTER
    }
}
