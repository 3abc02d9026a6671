/*
 * Handles a tap on the tips text by disabling it, running the tips-button state's click block, and
 * then reporting the click through ViewClickReporter.
 */
package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class TipsButtonClickListener(private val layout: AnswerMultiStatusLayout,
                                       private val answerStatus: AnswerState.TipsButton) : View.OnClickListener {

    override fun onClick(v: View) {
        layout.statusScoreResultTipsTvText.isEnabled = false
        answerStatus.onClickBlock.invoke()

        ViewClickReporter.reportClick(v)
    }
}
