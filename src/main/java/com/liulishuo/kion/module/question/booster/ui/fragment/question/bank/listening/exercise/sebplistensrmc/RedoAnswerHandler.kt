/*
 * Acts on the button picked on the score panel shown after a question. Redo restarts the same
 * question, while the other button either opens further study or moves to the next question,
 * matching the right-hand label RedoQuestionHandler chose.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum

// Click handler of the score choice: reset is true for the redo button, false for the other one.
class RedoAnswerHandler(
    private val fragment: SebpListenSrMcBoosterExerciseQuestionFragmentV2
) : (Boolean) -> Unit {
    override fun invoke(reset: Boolean) {
        // Redo sets the fragment's redo flag, logs the click, and rebuilds the normal view before
        // restarting the time machine from its first step.
        if (reset) {
            fragment.redo = true
            fragment.trackAction(UmsAction.CLICK_BOOSTER_LISTEN_REDO)
            fragment.buildNormalStatus()
            fragment.timeMachine.startFromFirst()
        } else {
            // When the question was answered, the second argument is true only when the score,
            // graded on the 100 scale, falls in the Bad band.
            if (fragment.hasAnsweredQuestion()) {
                fragment.goFurtherLearn(
                    false,
                    ScoreResultEnum.buildScoreResultEnumBy100(fragment.score) == ScoreResultEnum.Bad
                )
            } else {
                fragment.showNextQuestionFragment()
            }
        }
    }
}
