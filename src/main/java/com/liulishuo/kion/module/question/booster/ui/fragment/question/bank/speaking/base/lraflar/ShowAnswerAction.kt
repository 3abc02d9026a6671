/*
 * Time action that starts the answering countdown. It shows the answer status layout, adjusts the
 * nested scroll view, and shows a TimedTips state lasting fragment.answerTime, labelled 答题. When
 * that countdown finishes, it runs ShowAnswerDoneAction.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.view.View
import androidx.core.widget.NestedScrollView
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.util.layout.ViewUtils

/**
 * @Desc 显示答题倒计时
 */
class ShowAnswerAction(val fragment: SpeakingFillBlankFragment): ((TimeVo) -> Unit) {
    override fun invoke(p1: TimeVo) {
        // OnPromptDoneAction leaves this layout GONE, so it must be shown again here before the
        // scroll is adjusted.
        fragment.answerMultiStatusLayout.visibility = View.VISIBLE
        ViewUtils.adjustScroll(fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView))

        fragment.answerMultiStatusLayout.show(
            AnswerState.TimedTips(
                fragment.answerTime,
                "答题",
                onFinishBlock = ShowAnswerDoneAction(this)
            )
        )
    }

}
