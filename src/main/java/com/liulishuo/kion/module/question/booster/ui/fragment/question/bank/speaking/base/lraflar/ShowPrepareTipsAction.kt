package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

internal class ShowPrepareTipsAction(
    val owner: SpeakingFillBlankFragment
) : (TimeVo) -> Unit {

    /**
     * Uses owner.retryTimeoutMs here, not getInitialDelay as the introduction does.
     * PrepareCompletedAction runs when the tip ends.
     */
    override fun invoke(it: TimeVo) {
        // 显示阅题准备
        owner.answerMultiStatusLayout.show(
            AnswerState.TimedTips(
                owner.retryTimeoutMs,
                "阅题准备",
                onFinishBlock = PrepareCompletedAction(this)
            )
        )
    }
}
