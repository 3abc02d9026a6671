package com.liulishuo.kion.util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Turns off clipChildren on this view and each ancestor ViewGroup, stopping at the topmost one,
 * which has no parent and stays unchanged.
 */
fun View.disableClipOnParents() {
    if (parent == null) {
        return
    }

    if (this is ViewGroup) {
        clipChildren = false
    }

    if (parent is View) {
        (parent as View).disableClipOnParents()
    }
}

// Measures the text for the given maximum width and returns the resulting height
fun TextView.getTextHeight(maxWidth: Int): Int {
    measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    return measuredHeight
}
