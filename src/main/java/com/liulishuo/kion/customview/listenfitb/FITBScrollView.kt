/*
 * A ScrollView that, when a child is scrolled into view from below, scrolls a fixed 16dp further
 * than the default amount.
 */
package com.liulishuo.kion.customview.listenfitb

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ScrollView

import kotlin.math.roundToInt

class FITBScrollView : ScrollView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    var extraMargin: Int = 0

    init {
        // This is 16dp converted to pixels for the screen's density. For example, it is 32px at
        // density 2.0.
        extraMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).roundToInt()
    }

    // Leaves extra room below a child that is scrolled into view from below the visible area
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect?): Int {
        // A null rect counts as bottom 0 and takes the default path. Subtracting extraMargin means
        // a child ending within the last 16dp of the viewport also gets the extra scroll.
        return if ((rect?.bottom ?: 0) > scrollY + height - extraMargin) {
            (super.computeScrollDeltaToGetChildRectOnScreen(rect) + extraMargin)
        } else {
            super.computeScrollDeltaToGetChildRectOnScreen(rect)
        }
    }
}
