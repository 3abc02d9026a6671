package com.liulishuo.kion.customview.common

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Plays the view's press animation when a touch goes down and its release animation when the touch
 * ends; the touch itself is left to the view.
 */
internal class PressTouchListener(private val view: PressAnimatorRoundImageView) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.scaleNormalSet.start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.scaleSmallSet.start()
        }
        return false
    }
}
