/*
 * After a high score's countdown, walks the callback chain back to the fragment and shows the next
 * question.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo

class ShowNextQuestionCallback(val outer: SubmitScoreCallback) : Function1<TimeVo, Unit> {
    override fun invoke(it: TimeVo) {
        outer.outer.outer.outer.showNextQuestionFragment()
    }
}
