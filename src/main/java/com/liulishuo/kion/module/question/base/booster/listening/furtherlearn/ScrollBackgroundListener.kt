package com.liulishuo.kion.module.question.base.booster.listening.furtherlearn

import androidx.core.widget.NestedScrollView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.liulishuo.kion.module.question.base.BaseQuestionV2Fragment

internal class ScrollBackgroundListener(
        private val fragment: BaseFurtherLearnFragment2<*, *>,
        private val scrollThreshold: Float
) : NestedScrollView.OnScrollChangeListener {

    // Fades the background from transparent to opaque white as the content scrolls.
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Capped at 1 so the background stays fully white past the threshold; threshold 200 and
        // scrollY 100 give 0.5.
        val ratio = (scrollY / scrollThreshold).coerceAtMost(1.0F)
        val color = ArgbEvaluatorCompat.getInstance().evaluate(
                ratio, 0x00FFFFFF, 0xFFFFFFFF.toInt()
        )
        // The elevation is double the ratio, so a ratio of 0.5 gives 1.0.
        (fragment.activity as? BaseQuestionV2Fragment.FragmentInteraction)?.updateToolbarStyleFromFragment(color, ratio * 2.0F)
    }
}
