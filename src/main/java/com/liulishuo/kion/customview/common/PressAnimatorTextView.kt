/*
 * Text view that builds a press AnimatorSet and a bounce AnimatorSet for itself, then installs a
 * PressTextTouchListener given this view; the properties come before init, so both sets exist
 * before any touch can arrive.
 */
package com.liulishuo.kion.customview.common

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.kion.util.AnimatorFactory

class PressAnimatorTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    internal val scaleNormalSet: AnimatorSet = AnimatorFactory.createPressAnimator(this)
    internal val scaleSmallSet: AnimatorSet = AnimatorFactory.createBounceAnimator(this)

    init {
        setOnTouchListener(PressTextTouchListener(this))
    }
}
