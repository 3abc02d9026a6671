/*
 * Fades in a header as the nested scroll view moves. Progress toward maxScrollOffset blends the
 * header background and the level button's text colour between fixed ARGB values. It also raises
 * the header's elevation up to 6.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.AppRes.ViewIds

internal class ScrollAlphaListener(private val activity: BoosterBankSpeakingCategoryHasLevelDetailActivity, private val maxScrollOffset: Float) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Capped at 1, so scrolling past maxScrollOffset keeps the final colours; e.g.
        // maxScrollOffset 200 and scrollY 50 give 0.25 and elevation 1.5.
        val percent = (scrollY / maxScrollOffset).coerceAtMost(1f)

        val offsetBackground = ArgbEvaluatorCompat.getInstance().evaluate(percent, 0x00ffffff, 0xffffffff.toInt()) as Int
        val offsetTextColor = ArgbEvaluatorCompat.getInstance().evaluate(percent, 0x00717877, 0xff717877.toInt()) as Int

        val scrollReactionView = activity.findViewById<ConstraintLayout>(ViewIds.scrollReactionView)
        scrollReactionView?.let {
            it.setBackgroundColor(offsetBackground)
            it.elevation = 6 * percent
        }

        activity.findViewById<AppCompatTextView>(ViewIds.pkgsLevelBtn).setTextColor(offsetTextColor)
    }
}
