package com.liulishuo.kion.customview.question.listenfitb

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ScrollView
import kotlin.math.roundToInt

class FITBScrollView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {

    /**
     * 16dp in pixels for this display, e.g. 48 px at density 3.
     */
    var extraMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, resources.displayMetrics).roundToInt()

    // Scrolls a bit further so a focused child near the bottom keeps some space below it
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect?): Int {
        // A null rect counts as bottom 0, so no extra margin is added.
        return if ((rect?.bottom ?: 0) > (scrollY + height - extraMargin)) {
            super.computeScrollDeltaToGetChildRectOnScreen(rect) + extraMargin
        } else {
            super.computeScrollDeltaToGetChildRectOnScreen(rect)
        }
    }
}
