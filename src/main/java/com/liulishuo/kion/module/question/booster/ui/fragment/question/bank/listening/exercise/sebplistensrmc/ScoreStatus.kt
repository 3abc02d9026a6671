/*
 * Forms the score step of the timeline. It shows the report, then plays an animation of the
 * fragment's current score, and only the animation's callback moves on.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

internal class ScoreStatus(val f: SebpListenSrMcBoosterExerciseQuestionFragmentV2) :
    (TimeVo) -> Unit {
    override fun invoke(timeVo: TimeVo) {
        // Feedback is refreshed before the score animation starts; its callback advances the
        // timeline.
        f.showReport()
        f.answerMultiStatusLayout.show(AnswerState.ScoreAnimation(f.score,
            ScoreStatusCallback(this)
        ))
    }
}
