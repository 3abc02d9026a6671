/*
 * Shows the introduction text on the fragment's view, then displays a timed-tips state lasting
 * initialDelayMs whose finish hands off to IntroduceStopCallback.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.view.View
import android.widget.TextView

import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

class IntroduceCallback(val outer: SpeakingFillBlankFragment) : Function1<TimeVo, Unit> {
    override fun invoke(it: TimeVo) {
        // requireView throws if the fragment has no view, so this must run while the fragment's
        // view exists.
        outer.requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.VISIBLE
        outer.requireView().findViewById<TextView>(R.id.tvIntroduce).text = "你有2分钟的时间阅读屏幕提示，随后请在90秒内用英语进行话题表述。"
        outer.answerMultiStatusLayout.show(AnswerState.TimedTips(outer.initialDelayMs, "引导语", onFinishBlock = IntroduceStopCallback(this)))
    }
}
