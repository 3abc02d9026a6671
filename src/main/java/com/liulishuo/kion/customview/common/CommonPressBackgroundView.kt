/*
 * Plain view that sets the selector_common_press_bg drawable as its background during
 * construction, so each instance starts with it until code replaces it.
 */
package com.liulishuo.kion.customview.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.liulishuo.kion.R

class CommonPressBackgroundView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.selector_common_press_bg)
    }
}
