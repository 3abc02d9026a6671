package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.question.answer.AnswerState

//true 重做，false 进入下一题
internal class ReTellAgainNextAction(
    val owner: ReTellAgainBranch
) : (Boolean) -> Unit {

    /**
     * Same handling as ReTellAgainResultAction: Idle first. true restarts playback and logs a redo
     * click. false calls Tg() and logs next question.
     */
    override fun invoke(isReAnswer: Boolean) {
        owner.owner.owner.owner.bz().b(AnswerState.Idle)
        if (isReAnswer) {
            triggerPlaybackFlow(owner.owner.owner.owner)
            owner.owner.owner.owner.a(UmsAction.CLICK_REDO_BOOSTER)
        } else {
            owner.owner.owner.owner.Tg()
            owner.owner.owner.owner.a(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
        }
    }
}
