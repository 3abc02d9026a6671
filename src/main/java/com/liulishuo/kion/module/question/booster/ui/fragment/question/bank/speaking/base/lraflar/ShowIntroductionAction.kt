/*
 * Builds the introduction screen for the second question as a timeline step: shows the instruction
 * text, the question picture and the question's intro text, then starts a timed tip lasting
 * initialDelayMs whose finish is handled by IntroductionDoneAction.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout
import com.liulishuo.kion.customview.question.answer.AnswerState

internal class ShowIntroductionAction(
    val owner: SpeakingFillBlankFragment
) : (TimeVo) -> Unit {

    override fun invoke(it: TimeVo) {
        // Idle is set first so the layout is reset before the timed tip replaces it at the end.
        owner.answerMultiStatusLayout.show(AnswerState.Idle)
        // PlayAudioAction hides this view again once the question audio starts.
        owner.requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.VISIBLE
        owner.requireView().findViewById<TextView>(R.id.tvIntroduce).text =
            "听下面一段短文，然后根据所听内容和提示信息完成转述。"

        // Same second question that PlayAudioAction reads its audio from; the one path serves as
        // both arguments to showImageView.
        val pictureUrl = owner.getPicturePath(
            owner.questionVo.questions
                ?.get(1)?.content?.audioTextPictureQuestion?.pictureId
        )
        owner.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout).visibility =
            View.VISIBLE
        owner.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)
            ?.autoHideKeyboard = true
        owner.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)
            ?.showImageView(pictureUrl, pictureUrl)

        owner.requireView().findViewById<FlexboxLayout>(R.id.flexBox)?.apply {
            // Clearing first leaves only one intro text view even when this step runs again.
            removeAllViews()
            val textView = AppCompatTextView(owner.requireContext())
            textView.layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textView.setTextColor(Color.parseColor("#717877"))
            textView.textSize = 16f
            // This is null when questions is null.
            textView.text =
                owner.questionVo.questions?.get(1)?.introText
            addView(textView)
        }

        // The timing comes from initialDelayMs.
        owner.answerMultiStatusLayout.show(
            AnswerState.TimedTips(
                owner.initialDelayMs,
                "引导语",
                onFinishBlock = IntroductionDoneAction(this)
            )
        )
    }
}
