/*
 * Forwards a tap on the centre score-result button to the score-result state as the action given
 * at construction, disabling the button first and reporting the click afterwards.
 */
package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ScoreResultActionClickListener(private val layout: AnswerMultiStatusLayout,
                                              private val answerStatus: AnswerState.ScoreResultButtons,
                                              private val action: ScoreResultActionEnum) : View.OnClickListener {

    override fun onClick(v: View) {
        layout.statusScoreResultV2TvCenter.isEnabled = false
        answerStatus.onClickBlock.invoke(action)

        ViewClickReporter.reportClick(v)
    }
}
