/*
 * A timeMachine step callback that sets the fragment's answer area to idle and then moves the
 * fragment's step chain forward by one.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

/**
 * 填空部分结束：状态栏复位，进入转述部分。
 */
internal class FillBlankDoneAction(val fragment: SpeakingFillBlankFragment) : (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        fragment.answerMultiStatusLayout.show(AnswerState.Idle)
        fragment.timeMachine.nextStatus()
    }
}
