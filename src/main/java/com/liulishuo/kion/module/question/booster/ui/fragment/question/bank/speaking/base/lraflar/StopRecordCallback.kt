/*
 * When the recording state finishes, stops the fragment's recorder and then shows the waiting
 * state.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.customview.question.answer.AnswerState

class StopRecordCallback(val outer: ReTellStartCallback) : Function0<Unit> {
    override fun invoke() {
        outer.outer.stopLingoRecord()
        outer.outer.answerMultiStatusLayout.show(AnswerState.Waiting)
    }
}
