/*
 * Maps the scroll offset of a NestedScrollView onto the activity's scrollReactionView. The further
 * the user scrolls, the more opaque its background becomes and the higher its elevation rises.
 * Both reach their full values at maxScrollDistance.
 */
package com.liulishuo.kion.module.question.booster.ui.activity

import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.AppResources.ViewIds

class FreeTrainScrollColorListener(
        private val activity: FreeTrainActivity,
        private val maxScrollDistance: Float
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The fraction is capped at 1 but has no lower bound. With maxScrollDistance 200, scrollY
        // 50 gives 0.25 and an elevation of 1.5 px, while scrollY 300 still gives 1 and 6 px.
        val fraction = (scrollY.toFloat() / maxScrollDistance).coerceAtMost(1f)
        val colorBg = ArgbEvaluatorCompat.getInstance().evaluate(fraction, 0xC278, 0xFF00C278.toInt())
        activity.findViewById<FrameLayout>(ViewIds.scrollReactionView)?.apply {
            setBackgroundColor(colorBg)
            elevation = 6 * fraction
        }

    }
}
