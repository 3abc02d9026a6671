/*
 * Time action for the reading stage. It hides the introduction text, shows the first question's
 * picture, rebuilds the blank inputs in the flexbox, and starts a countdown of idleTimeoutMs. When
 * that countdown finishes, it runs OnPromptDoneAction.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.util.layout.ViewUtils

class ShowQuestionImageAction(val fragment: SpeakingFillBlankFragment) : ((TimeVo) -> Unit) {
    override fun invoke(p1: TimeVo) {
        fragment.requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.GONE

        // Only the first question is read. If questions or content is null, the result is null,
        // while an empty list makes get(0) throw.
        val pictureId = fragment.questionVo.questions?.get(0)?.content?.audioTextPictureQuestion?.pictureId
        val picUrl = fragment.getPicturePath(pictureId)
        fragment.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout).visibility = View.VISIBLE
        fragment.view?.findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)?.autoHideKeyboard = true
        fragment.view?.findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)?.showImageView(picUrl, picUrl)

        fragment.view?.findViewById<FlexboxLayout>(R.id.flexBox)?.let {
            // Child views and the fragment's blankViews are cleared together, so the blanks that
            // TextHoleInputRunnable builds start from empty.
            it.removeAllViews()
            fragment.blankViews.clear()
            ViewUtils.prepareLayout(it)
            // The runnable is posted to the view's message queue, so it runs after this method
            // returns.
            it.post(
                TextHoleInputRunnable(it, this)
            )
        }

        fragment.answerMultiStatusLayout.show(
            AnswerState.TimedTips(
                fragment.idleTimeoutMs,
                "阅题准备",
                onFinishBlock = OnPromptDoneAction(this)
            )
        )
    }

}
