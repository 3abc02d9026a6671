/*
 * Starts the press animator set when a touch begins anywhere inside the layout, and the bounce set
 * when it ends or is cancelled. The animators start in dispatchTouchEvent, before the event is
 * routed onward, so they run even when a child handles the touch.
 */
package com.liulishuo.kion.customview.common

import android.content.Context
import androidx.annotation.AttrRes
import androidx.appcompat.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.MotionEvent
import com.liulishuo.kion.util.AnimatorFactory

/**
 * 触摸按下、松开和取消时播放缩放动画
 */
open class PressAnimatorLinearLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet?,
        @AttrRes defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyleAttr) {

    private val scaleNormalSet = AnimatorFactory.createPressAnimator(this)
    private val scaleSmallSet = AnimatorFactory.createBounceAnimator(this)

    init {
        // Returning true makes the layout take any touch no child takes, so it still receives the
        // later ACTION_UP or ACTION_CANCEL and the release animation plays.
        setOnTouchListener { _, _ ->
            // 消耗自身的触摸事件
            return@setOnTouchListener true
        }
    }

    /**
     * Every branch still calls super and returns its result, so the animators only observe events
     * and never change how they are routed.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scaleNormalSet.start()
                super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                scaleSmallSet.start()
                super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_CANCEL -> {
                scaleSmallSet.start()
                super.dispatchTouchEvent(event)
            }
            else -> super.dispatchTouchEvent(event)
        }
    }
}
