package com.liulishuo.kion.customview.question.answer

import android.animation.Animator

internal class ScoreResultAnimatorListener(private val layout: AnswerMultiStatusLayout,
                                           private val answerStatus: AnswerState.ScoreResultAnimation) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        layout.rootScoreResultAnimatorLottieView.em()
        answerStatus.onFinishBlock.invoke()
    }

    /**
     * A cancelled animation only runs em(). onFinishBlock is left to onAnimationEnd, so cancelling
     * never invokes it from here.
     */
    override fun onAnimationCancel(animation: Animator?) {
        layout.rootScoreResultAnimatorLottieView.em()
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
