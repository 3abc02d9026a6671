/*
 * Word-reading question screen that shows the question's formatted text and plays the question
 * audio from the animated play icon. On retry it records again with the question's scoring
 * metadata. PlayerStateListener is added to the shared player in onAttach and removed in onDetach,
 * so it gets player events only while the fragment is attached.
 */
package com.liulishuo.kion.module.question.assignment.fragment.wordreading

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class WordReadingFragment : AudioQuestionFragment() {

    /**
     * Kept in a field so that onDetach removes the same instance that onAttach added.
     */
    private val playerListener = PlayerStateListener(this)

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_word_reading
    override val answerDuration: Long
        get() = 5000
    override fun umsInitPage(): UmsPage? =
        UmsPage.PAGE_ORAL_READING2

    override fun onRetry() {
        startRecordCommon(
            CommonAlgoVo(
                answerVo.questionId,
                answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata!!.scoreMeta!!
            )
        )
    }

    override fun playQuestionAudio() {
        playAudio(questionVo.audioTextPictureQuestionContent?.audioId)
        // The animation started here is stopped by PlayerStateListener when playback ends or when
        // the user's recording starts playing.
        requireView().findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView).startAnimator()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        view?.findViewById<TextView>(ViewIds.id.tvContent)?.text = questionVo.audioTextPictureQuestionContent?.formattedText
        requireView().findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView).setOnClickListener(
            PlayClickListener(
                this
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lingoAudioPlayer.addListener(playerListener)
    }

    override fun onDetach() {
        super.onDetach()
        lingoAudioPlayer.removeListener(playerListener)
    }
}
