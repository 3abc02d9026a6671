/*
 * Follows the same pattern for the right-hand next button: the tap disables that button, passes
 * the constructor's action to the score-result click block, and is then reported through
 * ViewClickReporter.
 */
package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ScoreResultNextClickListener(private val layout: AnswerMultiStatusLayout,
                                            private val answerStatus: AnswerState.ScoreResultButtons,
                                            private val action: ScoreResultActionEnum) : View.OnClickListener {

    override fun onClick(v: View) {
        layout.statusScoreResultV2TvNextRight.isEnabled = false
        answerStatus.onClickBlock.invoke(action)

        ViewClickReporter.reportClick(v)
    }
}
