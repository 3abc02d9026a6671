/*
 * Timeline step that sets the answer layout, reached through three outer hops from
 * SubmitScoreCallback, to Idle and then restarts its playback flow.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

//重复回答时长到达再次转述
internal class ReTellAgainHideAction(
    val owner: SubmitScoreCallback
) : (TimeVo) -> Unit {

    override fun invoke(it: TimeVo) {
        owner.outer.outer.outer.answerMultiStatusLayout.show(AnswerState.Idle)
        owner.outer.outer.outer.startPlaybackFlow()
    }
}
