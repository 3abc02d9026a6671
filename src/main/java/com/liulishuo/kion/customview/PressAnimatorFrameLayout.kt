/*
 * A frame layout that shrinks when a finger goes down and springs back when the gesture is lifted
 * or cancelled, while passing every event on to normal dispatch. Both animator sets are built once
 * for this view and restarted on each matching event.
 */
package com.liulishuo.kion.customview

import android.animation.AnimatorSet
import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.liulishuo.kion.util.AnimatorFactory

/**
 * 添加按下恢复动画的帧布局
 */
open class PressAnimatorFrameLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet?,
        @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val scaleNormalSet: AnimatorSet = AnimatorFactory.createPressAnimator(this)

    private val scaleSmallSet: AnimatorSet = AnimatorFactory.createBounceAnimator(this)

    /**
     * Returning true means this layout takes any event no child handles, so the UP or CANCEL that
     * ends a gesture still reaches it and the bounce runs.
     */
    init {
        setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * Animating in dispatch, before children see the event, makes taps on child views scale the
     * layout too.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when(ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scaleNormalSet.start()
                return super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_CANCEL -> {
                scaleSmallSet.start()
                return super.dispatchTouchEvent(ev)
            }
            // UP falls through to the shared return, so all branches return super's result.
            MotionEvent.ACTION_UP -> {
                scaleSmallSet.start()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
