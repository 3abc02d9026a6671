package com.liulishuo.kion.customview.question.answer

import android.animation.Animator

internal class ScoreResultAnimatorListener(private val layout: AnswerMultiStatusLayout,
                                           private val answerStatus: AnswerState.ScoreResultAnimation) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        layout.rootScoreResultAnimatorLottieView.removeAllAnimatorListeners()
        answerStatus.onFinishBlock.invoke()
    }

    /**
     * A cancelled animation only removes the listeners. onFinishBlock is left to onAnimationEnd, so cancelling
     * never invokes it from here.
     */
    override fun onAnimationCancel(animation: Animator?) {
        layout.rootScoreResultAnimatorLottieView.removeAllAnimatorListeners()
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
