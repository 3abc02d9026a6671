/*
 * Fades in the question list page's scrollReactionView background and raises its elevation as the
 * page scrolls. Both are proportional to the scroll offset and stop growing at maxScrollDistance.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.AppResources.ViewIds

class BoosterBankListeningQuestionListScrollListener(
        private val activity: BoosterBankListeningQuestionListActivity,
        private val maxScrollDistance: Float
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val fraction = (scrollY.toFloat() / maxScrollDistance).coerceAtMost(1f)
        // Only alpha changes, from zero to full. scrollY at or past maxScrollDistance gives
        // fraction 1, a fully opaque background and an elevation of 6 px.
        val colorBg = ArgbEvaluatorCompat.getInstance().evaluate(fraction, 0xFFFFFF, 0xFFFFFFFF.toInt())
        activity.findViewById<FrameLayout>(ViewIds.scrollReactionView)?.apply {
            setBackgroundColor(colorBg)
            elevation = 6 * fraction
        }
    }
}
