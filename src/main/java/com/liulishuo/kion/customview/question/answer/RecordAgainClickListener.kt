/*
 * Turns a tap on the left record-again button into a RecordAgain action for the score-result
 * state, then reports the click.
 */
package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RecordAgainClickListener(private val layout: AnswerMultiStatusLayout,
                                        private val answerStatus: AnswerState.ScoreResultButtons) : View.OnClickListener {

    override fun onClick(v: View) {
        // Disabled first, so later taps on this button are ignored until something re-enables it.
        layout.statusScoreResultV2TvAgainLeft.isEnabled = false
        answerStatus.onClickBlock.invoke(ScoreResultActionEnum.RecordAgain)

        ViewClickReporter.reportClick(v)
    }
}
