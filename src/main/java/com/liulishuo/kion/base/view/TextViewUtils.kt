/*
 * Converts value from sp to pixels and sets it as extra line spacing, with multiplier 1.
 */
package com.liulishuo.kion.base.view

import android.util.TypedValue
import android.widget.TextView

fun TextView.setLineSpacingExtra(value: Float) {
    val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,value,resources.displayMetrics)
    setLineSpacing(margin,1f)
}
