/*
 * Turns the scroll position of a NestedScrollView into the background color of the activity's
 * scrollReactionView, reaching opaque white once the scroll reaches scrollRange.
 */
package com.liulishuo.kion.module.home.activity

import android.view.View
import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.R

internal class ShareBoosterScrollListener(
    private val activity: ShareBoosterAITeacherActivity,
    private val scrollRange: Float
) :
    NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Fades the background from transparent to opaque white as the page scrolls
        val scrollScale = (scrollY / scrollRange).coerceAtMost(1f)
        // With scrollRange 200, scrollY 100 gives 0.5, a half-transparent white; scrollY 300 is
        // capped at 1.
        val colorBg: Int = ArgbEvaluatorCompat.getInstance()
            .evaluate(scrollScale, 0x00FFFFFF, 0xFFFFFFFF.toInt())
        // The view is looked up on every scroll event; if it is absent, nothing is painted.
        activity.findViewById<View>(R.id.scrollReactionView)?.setBackgroundColor(colorBg)
    }

}
