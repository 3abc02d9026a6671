/*
 * A ViewOutlineProvider that gives a view a rounded rectangle covering its whole area, starting at
 * (0,0).
 */
package com.liulishuo.kion.customview.round

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * An outline of the view's bounds with rounded corners of the given radius in px.
 */
internal class RoundOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    /**
     * The framework calls this; it reads the view's current size on every call.
     */
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
