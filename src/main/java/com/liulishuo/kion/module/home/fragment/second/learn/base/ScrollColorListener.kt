/*
 * Fades the title bar in as the report scrolls. The offset divided by the threshold, capped at 1,
 * blends the background from transparent to white and the title from white to black. The tips link
 * stays clickable only below half.
 */
package com.liulishuo.kion.module.home.fragment.second.learn.base

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.R

class ScrollColorListener(
    private val fragment: NoPurchaseTestedFragment,
    private val scrollThreshold: Float
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val animFraction = (scrollY / scrollThreshold).coerceAtMost(1f)
        // TRANSPARENT or 0x00FFFFFF is transparent white, so only the alpha changes and the fade
        // does not pass through grey.
        val colorBg = ArgbEvaluatorCompat.getInstance()
            .evaluate(animFraction, Color.TRANSPARENT or 0x00FFFFFF, Color.WHITE) as Int

        val colorText = ArgbEvaluatorCompat.getInstance()
            .evaluate(animFraction, Color.WHITE, Color.BLACK) as Int

        val view = fragment.requireView().findViewById<View>(R.id.scrollReactionView)
        if (null != view) {
            view.setBackgroundColor(colorBg)
        }
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tvTitle)
            .setTextColor(colorText)
        // For example, with a 250px threshold, scrollY 125 gives 0.5, which disables the tips
        // link.
        fragment.requireView().findViewById<View>(R.id.tvTitleTipsClick)
            .isEnabled = animFraction < 0.5f
    }
}
