/*
 * Bridges an Android alpha animation to the score-animation state, so that state learns when the
 * fade finishes; start and repeat events are ignored.
 */
package com.liulishuo.kion.customview.question.answer

import android.view.animation.AlphaAnimation
import android.view.animation.Animation

internal class AlphaAnimationListener(private val fadeInAnimation: AlphaAnimation,
                                      private val fadeOutAnimation: AlphaAnimation,
                                      private val answerStatus: AnswerState.ScoreAnimation) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // Hands control back to the state when the animation ends.
        answerStatus.onFinishBlock.invoke()
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
