/*
 * Does the same header fade for level screens: the scroll offset divided by scrollRange, capped at
 * 1, takes the header from fully transparent to opaque in one colour and raises its elevation up
 * to 6.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.R

class LevelScrollBackgroundListener(
    private val activity: BaseBoosterBankSpeakingCategoryLevelActivity,
    private val scrollRange: Float
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {

        val per = (scrollY / scrollRange).coerceAtMost(1f)

        // Both ends share the same RGB value and differ only in alpha, so only the opacity changes
        // along the scroll.
        val colorBg = ArgbEvaluatorCompat.getInstance()
            .evaluate(per, 0x0000C278, 0xFF00C278.toInt()) as Int
        activity.findViewById<ConstraintLayout>(R.id.scrollReactionView)?.let {
            it.setBackgroundColor(colorBg)
            it.elevation = 6f * per
        }
    }
}
