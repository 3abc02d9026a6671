/*
 * Starts one animator set when a finger goes down on the image and another when the touch is
 * lifted or cancelled. Both sets are built once for this view at construction and reused on every
 * touch.
 */
package com.liulishuo.kion.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.liulishuo.kion.util.AnimatorFactory

/**
 * 触摸按下、松开和取消时播放缩放动画
 */
open class PressAnimatorRoundImageView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : RoundImageView(context, attributeSet) {

    private val scaleNormalSet = AnimatorFactory.createPressAnimator(this)
    private val scaleSmallSet = AnimatorFactory.createBounceAnimator(this)

    init {
        setOnTouchListener { v: View?, event: MotionEvent? ->
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    scaleNormalSet.start()
                }
                MotionEvent.ACTION_UP -> {
                    scaleSmallSet.start()
                }
                MotionEvent.ACTION_CANCEL -> {
                    scaleSmallSet.start()
                }
            }

            // Returning false lets the listener only observe events, so the view's own touch and
            // click handling still runs after the animation starts.
            false
        }
    }

}
