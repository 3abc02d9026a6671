/*
 * Advances the timeMachine reached through owner.owner by one step.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

/**
 * 转述部分的引导语倒计时结束后进入下一步。
 */
internal class IntroductionDoneAction(
    val owner: ShowIntroductionAction
) : () -> Unit {
    override fun invoke() {
        owner.owner.timeMachine.nextStatus()
    }
}
