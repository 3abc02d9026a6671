/*
 * Ties the scroll position to the background colour and elevation of the activity's scroll
 * reaction frame, so the frame grows whiter and more raised until scrollRange pixels have been
 * scrolled.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.ViewIds

class ScrollColorListener(private val activity: BoosterSwitchLevelActivity, private val scrollRange: Float) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Share of scrollRange covered, capped at 1: with scrollRange 200, scrollY 100 gives 0.5
        // and elevation 3, and scrollY 300 gives 1.5, capped to 1, so elevation 6.
        val pecent = (scrollY / scrollRange).coerceAtMost(1.0f)

        // fades from transparent white to opaque white while scrolling
        val color = ArgbEvaluatorCompat.getInstance().evaluate(pecent, 0xffffff, -1)
        activity.findViewById<FrameLayout>(ViewIds.scrollReactionView)?.run {
            setBackgroundColor(color)
            elevation = pecent * 6
        }
    }

}
