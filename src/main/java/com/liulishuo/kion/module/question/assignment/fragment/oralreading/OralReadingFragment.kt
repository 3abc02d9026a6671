/*
 * Shows a read-aloud question. The text comes from the question content, and a tap on the animated
 * play button goes through PlayClickListener to playQuestionAudio, which starts playback and the
 * animation. AudioPlayerListener is on the player while the fragment is attached, and it stops
 * that animation when playback ends or the user's own recording is ready. The play button and the
 * original-audio text are disabled from onRetry until stopLingoRecord, so neither can be used
 * while a new answer is recorded.
 */
package com.liulishuo.kion.module.question.assignment.fragment.oralreading

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class OralReadingFragment : AudioQuestionFragment() {

    private val audioPlayerListener = AudioPlayerListener(this)

    override fun getUniqueLayoutId() = R.layout.fragment_oral_reading_4

    override fun umsInitPage() = UmsPage.PAGE_ORAL_READING4

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is added here and removed in onDetach, so it is registered once per
        // attachment.
        lingoAudioPlayer.addListener(audioPlayerListener)
    }

    override fun onDetach() {
        super.onDetach()
        lingoAudioPlayer.removeListener(audioPlayerListener)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        view?.findViewById<AppCompatTextView>(ViewIds.id.tvContent)?.run {
            text = questionVo.audioTextPictureQuestionContent?.formattedText
        }

        // The click listener holds this fragment, which it uses for logging, for the player and
        // for starting question audio.
        requireView().findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView).setOnClickListener(PlayClickListener(this))

    }

    /**
     * The answer window is a fixed 15 seconds, whatever the question data says.
     */
    override val answerDuration: Long get() = 15000L

    override fun onStartQuestion() {
        super.onStartQuestion()
        setControlsEnabled(true)
    }

    override fun onRetry() {
        // Controls are disabled before recording starts, and stopLingoRecord enables them again.
        setControlsEnabled(false)
        // The !! calls throw if the question part has no score metadata, so no recording starts in
        // that case.
        startRecordCommon(CommonAlgoVo(answerVo.questionId, answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata!!.scoreMeta!!))
    }

    private fun setControlsEnabled(enable: Boolean) {
        requireView().findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView).isEnabled = enable
        requireView().findViewById<AppCompatTextView>(ViewIds.id.tvOriginalAudio).isEnabled = enable
    }

    override fun playQuestionAudio() {
        playAudio(questionVo.audioTextPictureQuestionContent?.audioId)
        requireView().findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView).startAnimator()
    }

    override fun stopLingoRecord() {
        super.stopLingoRecord()
        setControlsEnabled(true)
    }
}
