/*
 * Connects a circle countdown to a TimedTips answer state. Each tick rewrites the layout's time
 * label from the total duration and the remaining millis, and the finish runs the state's finish
 * block.
 */
package com.liulishuo.kion.customview.question.answer

import com.liulishuo.kion.customview.countdowncircleprogress.BaseCountDownCircleProgressView

class AnswerCountdownListener internal constructor(
    private val layout: AnswerMultiStatusLayout,
    private val durationMillis: Long,
    private val answerStatus: AnswerState.TimedTips
) : BaseCountDownCircleProgressView.CountDownListener {
    override fun onTick(millis: Long) {
        layout.statusCountDownV2TvTime.text = layout.getCountDownText(durationMillis, millis)
    }

    override fun onFinish() {
        answerStatus.onFinishBlock()
    }
}
