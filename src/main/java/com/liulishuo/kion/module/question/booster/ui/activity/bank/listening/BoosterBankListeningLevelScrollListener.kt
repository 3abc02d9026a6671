/*
 * Links the level page's scroll offset to its scrollReactionView. Background opacity and elevation
 * grow linearly until the offset reaches maxScrollDistance, then stay at their full values.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.AppResources.ViewIds

class BoosterBankListeningLevelScrollListener(
        private val activity: BoosterBankListeningCategoryLevelActivity,
        private val maxScrollDistance: Float
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val fraction = (scrollY.toFloat() / maxScrollDistance).coerceAtMost(1f)
        // The two ends differ only in the alpha byte, which starts at zero. With maxScrollDistance
        // 100 and scrollY 25, the fraction 0.25 gives about a quarter opacity and an elevation of
        // 1.5 px.
        val colorBg = ArgbEvaluatorCompat.getInstance().evaluate(fraction, 0x7863E2, 0xFF7863E2.toInt())
        activity.findViewById<FrameLayout>(ViewIds.scrollReactionView)?.apply {
            setBackgroundColor(colorBg)
            elevation = 6 * fraction
        }

    }
}
