/*
 * Runs a read-aloud question in which a question audio is played and a spoken answer is recorded.
 * The fragment registers AudioPlayerListener on lingoAudioPlayer from onAttach to onDetach and
 * sets AudioClickListener on the play button in initView. The play button and the original-audio
 * label are disabled while a retry recording runs. They are enabled again after recording stops or
 * when a ready question starts.
 */
package com.liulishuo.kion.module.question.assignment.fragment.oralreading3

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class OralReading3Fragment : AudioQuestionFragment() {

    /**
     * Held in a field so onDetach removes the same listener object that onAttach added.
     */
    private val playerListener = AudioPlayerListener(this)

    /**
     * requireView throws without a view, so this must only be called while the fragment's view
     * exists.
     */
    private fun setAudioViewsEnabled(enabled: Boolean) {
        requireView().findViewById<ImageView>(ViewIds.id.animatorAudioPlayView).isEnabled = enabled
        requireView().findViewById<TextView>(ViewIds.id.tvOriginalAudio).isEnabled = enabled
    }

    override fun onRetry() {
        setAudioViewsEnabled(false)
        // The non-null assertions throw when the question part has no score metadata or scoreMeta.
        startRecordCommon(
            CommonAlgoVo(
                answerVo.questionId,
                answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata!!.scoreMeta!!
            )
        )
    }

    /**
     * Fixed at 10000, twice the value in OralReading2Fragment.
     */
    override val answerDuration: Long get() = 10000L

    override fun playQuestionAudio() {
        playAudio(questionVo.audioTextPictureQuestionContent?.audioId)
        requireView().findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView).startAnimator()
    }

    override fun stopLingoRecord() {
        super.stopLingoRecord()

        setAudioViewsEnabled(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        view?.findViewById<TextView>(ViewIds.id.tvContent)?.let { tvContent ->
            tvContent.text = questionVo.audioTextPictureQuestionContent?.formattedText
        }
        requireView().findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView)
            .setOnClickListener(AudioClickListener(this))
    }

    override fun onStartQuestion() {
        super.onStartQuestion()
        // An unready question leaves the audio views in their current enabled state.
        if (!isQuestionReady()) return

        setAudioViewsEnabled(true)
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_ORAL_READING3

    override fun getUniqueLayoutId(): Int = R.layout.fragment_oral_reading_3

    override fun onAttach(context: Context) {
        super.onAttach(context)

        lingoAudioPlayer.addListener(playerListener)
    }

    override fun onDetach() {
        super.onDetach()

        lingoAudioPlayer.removeListener(playerListener)
    }
}
