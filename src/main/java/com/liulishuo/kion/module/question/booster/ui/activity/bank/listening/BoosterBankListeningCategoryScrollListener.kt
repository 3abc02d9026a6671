/*
 * Drives the category page's look from its scroll offset. A single fraction, reaching 1 at
 * maxScrollDistance, fades in the scrollReactionView background and raises its elevation. The same
 * fraction moves the title text and the toolbar's left icon tint from one colour to another, so
 * all of them change in step.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.AppResources.ViewIds
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout

class BoosterBankListeningCategoryScrollListener(
        private val activity: BoosterBankListeningCategoryActivity,
        private val maxScrollDistance: Float
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val fraction = (scrollY.toFloat() / maxScrollDistance).coerceAtMost(1f)
        // The start value has a zero alpha byte and the end value is fully opaque, so only
        // transparency changes. For example, at fraction 0.5 the background is about half opaque
        // and elevation is 3 px.
        val colorBg = ArgbEvaluatorCompat.getInstance().evaluate(fraction, 0xFFFFFF, 0xFFFFFFFF.toInt())
        // Text and icon use this colour, interpolated from 0xFFFFFFFF to 0xFF000000 with the same
        // fraction.
        val colorText = ArgbEvaluatorCompat.getInstance().evaluate(fraction, 0xFFFFFFFF.toInt(), 0xFF000000.toInt())
        activity.findViewById<FrameLayout>(ViewIds.scrollReactionView)?.apply {
            setBackgroundColor(colorBg)
            elevation = 6 * fraction
        }
        // Unlike the background lookup, this call has no null-safe operator, so the layout must
        // contain tvTitle.
        activity.findViewById<AppCompatTextView>(ViewIds.tvTitle).setTextColor(colorText)
        val toolbar: ToolbarLayout? = activity.getToolbarLayout()
        // With no toolbar layout, only the background and title change.
        toolbar?.setLeftImageViewColorFilter(colorText)
    }
}
