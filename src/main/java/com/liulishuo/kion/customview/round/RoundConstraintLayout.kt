/*
 * Reads a corner radius in pixels from the first RoundConstraintLayout styleable attribute (0 when
 * unset), installs a RoundOutlineProvider built from it, and turns on outline clipping.
 */
package com.liulishuo.kion.customview.round

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R

class RoundConstraintLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, @AttrRes defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    init {
        val obtainStyledAttributes = context.theme.obtainStyledAttributes(attributeSet, R.styleable.RoundConstraintLayout, 0, 0)
        val radius = obtainStyledAttributes.getDimensionPixelSize(0, 0)
        obtainStyledAttributes.recycle()
        outlineProvider = RoundOutlineProvider(radius)
        // Without this the outline only shapes shadows, not what the layout draws.
        clipToOutline = true
    }
}
