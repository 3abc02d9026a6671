/*
 * Fades the scrollReactionView background from transparent white to opaque white as the scroll
 * view moves down, and raises its elevation at the same rate, so it reads as a bar over the
 * content.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.graphics.Color
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.R

internal class ScrollColorListener(
    private val activity: BoosterBankSpeakingCategoryNoLevelDetailActivity,
    private val fadeDistance: Float
) : NestedScrollView.OnScrollChangeListener {
    private val argbEvaluatorCompat = ArgbEvaluatorCompat.getInstance()
    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Example: with fadeDistance 200, scrollY 100 gives 0.5, and scrollY 400 is capped at 1,
        // so the colour stops changing past that distance.
        val fraction = (scrollY / fadeDistance).coerceAtMost(1f)
        // fades from fully transparent white to opaque white
        val newColor =
            argbEvaluatorCompat.evaluate(
                fraction,
                0x00FFFFFF,
                Color.WHITE
            ) as Int
        // The view is looked up on every scroll event; if it is not found, nothing changes.
        activity.findViewById<FrameLayout>(R.id.scrollReactionView)?.apply {
            setBackgroundColor(newColor)
            // Grows from 0 to 6 in step with the fade.
            elevation = fraction * 6
        }
    }
}
