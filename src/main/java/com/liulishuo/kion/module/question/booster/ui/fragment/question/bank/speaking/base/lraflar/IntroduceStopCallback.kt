/*
 * When the introduction tips finish, resets the enclosing fragment's answer layout to the idle
 * state.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.customview.question.answer.AnswerState

class IntroduceStopCallback(val outer: IntroduceCallback) : Function0<Unit> {
    override fun invoke() {
        outer.outer.answerMultiStatusLayout.show(AnswerState.Idle)
    }
}
