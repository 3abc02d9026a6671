package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.question.answer.AnswerState

//true 重做，false 进入下一题
internal class ReTellAgainResultAction(
    val owner: SubmitScoreCallback
) : (Boolean) -> Unit {

    /**
     * Idle is set before either branch. true restarts playback and logs a redo click. false moves
     * to the next question and logs next question.
     */
    override fun invoke(isReAnswer: Boolean) {
        owner.outer.outer.outer.answerMultiStatusLayout.show(AnswerState.Idle)
        if (isReAnswer) {
            owner.outer.outer.outer.startPlaybackFlow()
            owner.outer.outer.outer.trackAction(UmsAction.CLICK_REDO_BOOSTER)
        } else {
            owner.outer.outer.outer.showNextQuestionFragment()
            owner.outer.outer.outer.trackAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
        }
    }
}
