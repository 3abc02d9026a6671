/*
 * Stress-word pronunciation question built on AudioQuestionFragment. It supplies its own layout, a
 * 5000 ms answer duration and its analytics page, and shows the question's formatted text in the
 * phonetic view. On retry it starts a new recording with the question's scoring metadata.
 */
package com.liulishuo.kion.module.question.assignment.fragment.stresspronoun

import android.os.Bundle
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class StressWordPronounFragment : AudioQuestionFragment() {
    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_exercise_stress_word_pronoun
    override val answerDuration: Long
        get() = 5000L
    override fun umsInitPage(): UmsPage? =
        UmsPage.PAGE_RIME_TO_READ

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.id.tvPhonetic).text = questionVo.audioTextPictureQuestionContent?.formattedText
    }

    override fun onRetry() {
        // Both metadata fields are force-unwrapped, so a question without score metadata throws
        // here.
        startRecordCommon(
            CommonAlgoVo(
                answerVo.questionId,
                answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata!!.scoreMeta!!
            )
        )
    }
}
