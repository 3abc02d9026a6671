/*
 * Fades in the category screen's header as the user scrolls. The scroll offset becomes a fraction
 * of scrollRange, and that fraction moves the header background from transparent to white, the
 * title and back icon from white to black, and the header's elevation from 0 to 6.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking

import android.graphics.Color
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.R

class CategoryScrollTitleListener(private val activity: BoosterBankSpeakCategoryActivity, private val scrollRange: Float) :
    NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The fraction is capped at 1. For example, scrollRange 200 and scrollY 50 give 0.25,
        // which sets the elevation to 1.5; any scrollY of 200 or more gives the full effect.
        val per = (scrollY / scrollRange).coerceAtMost(1f)
        val colorBg = ArgbEvaluatorCompat.getInstance().evaluate(per, 0x00FFFFFF, Color.WHITE) as Int
        val colorText = ArgbEvaluatorCompat.getInstance().evaluate(per, Color.WHITE, Color.BLACK) as Int
        activity.findViewById<FrameLayout>(R.id.scrollReactionView)?.let {
            it.setBackgroundColor(colorBg)
            it.elevation = 6f * per
        }
        activity.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(colorText)
        activity.getToolbarLayout()?.apply {
            setLeftImageViewColorFilter(colorText)
        }
    }
}
