/*
 * A constraint layout with the same press-then-bounce scaling as the frame layout version, started
 * from dispatchTouchEvent. It sets no touch listener, so if neither a child nor the layout
 * consumes ACTION_DOWN, the rest of the gesture is not delivered and the bounce back does not run.
 */
package com.liulishuo.kion.customview.common

import android.animation.AnimatorSet
import android.content.Context
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import com.liulishuo.kion.util.AnimatorFactory

/**
 * 添加按下恢复动画的约束布局
 */
open class PressAnimatorConstrainLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet?,
        @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val scaleNormalSet: AnimatorSet = AnimatorFactory.createPressAnimator(this)

    private val scaleSmallSet: AnimatorSet = AnimatorFactory.createBounceAnimator(this)

    /**
     * Animations run before super dispatches the event, and the layout never changes super's
     * return value.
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
            MotionEvent.ACTION_UP -> {
                scaleSmallSet.start()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
