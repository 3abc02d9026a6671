/*
 * Round image view that creates two AnimatorSets for itself through AnimatorFactory and then
 * attaches a PressTouchListener given this view; the properties are declared before init, so both
 * sets exist before the listener is set.
 */
package com.liulishuo.kion.customview.common

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import com.liulishuo.kion.customview.RoundImageView
import com.liulishuo.kion.util.AnimatorFactory

open class PressAnimatorRoundImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    RoundImageView(context, attributeSet) {

    internal val scaleNormalSet: AnimatorSet = AnimatorFactory.createPressAnimator(this)
    internal val scaleSmallSet: AnimatorSet = AnimatorFactory.createBounceAnimator(this)

    init {
        setOnTouchListener(PressTouchListener(this))
    }
}
