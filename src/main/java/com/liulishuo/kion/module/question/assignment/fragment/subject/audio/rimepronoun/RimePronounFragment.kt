/*
 * Rime-pronunciation read-after screen on AudioQuestionFragment. onRetry restarts recording with
 * the question's score metadata. initView shows the guide and renders the question text at a large
 * size, with slashes removed, between two copies of the same symbol drawable. The answer duration
 * is 5000.
 */
package com.liulishuo.kion.module.question.assignment.fragment.subject.audio.rimepronoun

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.DensityUtils

/**
 * @description 押韵跟读
 */
class RimePronounFragment : AudioQuestionFragment() {
    private var mGuideTv: TextView? = null
    private var subjectBodyTv: AppCompatTextView? = null

    /**
     * Same retry path as the read-after screen; it throws if the score metadata or its scoreMeta
     * is null.
     */
    override fun onRetry() {
        startRecordCommon(
            CommonAlgoVo(
                answerVo.questionId,
                answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata!!.scoreMeta!!
            )
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mGuideTv = requireView().findViewById(R.id.tv_guide)
        subjectBodyTv = requireView().findViewById(R.id.tv_subject_body)
        mGuideTv?.setText(getString(R.string.guide_subject_type_rp))
        // setCompoundDrawables draws with whatever bounds the drawable already has, so the bounds
        // are set explicitly to 17 by 35 dp converted to pixels.
        subjectBodyTv?.let {
            val drawable =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_symbol
                )?.apply {
                    setBounds(
                        0,
                        0,
                        DensityUtils.dp2px(it.context, 17f),
                        DensityUtils.dp2px(it.context, 35f)
                    )
                }
            it.apply {
                // Edits the view's existing layout params in place, so the width follows the text
                // plus both symbols.
                layoutParams.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // The same drawable is placed on both the left and the right.
                setCompoundDrawables(
                    drawable,
                    null,
                    drawable,
                    null
                )
                compoundDrawablePadding = DensityUtils.dp2px(it.context, 24f)
                textSize = 48f
                // Every slash is stripped, so a formatted text of a/b shows as ab; if the
                // formatted text is null, the view shows nothing.
                text = questionVo.audioTextPictureQuestionContent?.formattedText?.replace("/", "")
            }
        }

    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_RIME_PRONOUN
    override fun getUniqueLayoutId() = R.layout.fragment_rime_pronoun
    override val answerDuration: Long get() {
        return 5000
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
