/*
 * Runs when the 阅题准备 countdown started by ShowQuestionImageAction finishes. It re-adjusts the
 * nested scroll view, resets the answer status layout to Idle and then hides it, and calls
 * updateBlankStyles(false). Unlike the other done actions here, it does not advance the
 * timeMachine.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.view.View
import androidx.core.widget.NestedScrollView
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.util.layout.ViewUtils

class OnPromptDoneAction(val action: ShowQuestionImageAction) : (() -> Unit) {
    override fun invoke() {
        ViewUtils.adjustScroll(action.fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView))
        action.fragment.answerMultiStatusLayout.show(AnswerState.Idle)
        action.fragment.answerMultiStatusLayout.visibility = View.GONE
        action.fragment.updateBlankStyles(false)
    }
}
