package com.liulishuo.kion.customview.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import com.google.android.exoplayer2.Player
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import kotlin.math.ceil
import kotlin.math.min

/**
 * The start sound has played to its end: recording starts.
 */
internal class SoundEffectListener(
    private val statusView: PAudioAnswerStatusView,
    private val context: Context
) : Player.DefaultEventListener() {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            statusView.currentStatus = PAudioAnswerStatusView.STATUS_RECORDING
        }
    }
}

/**
 * A tap on the waveform stops the recording.
 */
internal class RecordStopClickListener(private val statusView: PAudioAnswerStatusView) : View.OnClickListener {
    override fun onClick(view: View) {
        statusView.stopRecordAndUpdateStatus()
        statusView.mUmsAction?.trackAction(UmsAction.CLICK_STOP_RECORD)
        ViewClickReporter.reportClick(view)
    }
}

/**
 * Records again: back to the idle state, from where the record button starts anew.
 */
internal class RecordAgainClickListener(private val statusView: PAudioAnswerStatusView) : View.OnClickListener {
    override fun onClick(view: View) {
        statusView.mIsPlayMyAudio = false
        statusView.currentStatus = PAudioAnswerStatusView.STATUS_IDLE
        ViewClickReporter.reportClick(view)
    }
}

/**
 * Plays or stops the user's own recording.
 */
internal class MyAudioClickListener(private val statusView: PAudioAnswerStatusView) : View.OnClickListener {
    override fun onClick(view: View) {
        statusView.mIsPlayMyAudio = !statusView.mIsPlayMyAudio
        statusView.mUmsAction?.trackAction(UmsAction.CLICK_PLAY_RECORD_AUDIO)
        ViewClickReporter.reportClick(view)
    }
}

/**
 * The recording countdown ran out: the recording stops.
 */
internal class LoadingStartCallback(private val statusView: PAudioAnswerStatusView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (statusView.isRecording()) {
            statusView.stopRecordAndUpdateStatus()
        }
    }
}

/**
 * Shows the recording countdown as "elapsed/total" whole seconds.
 */
internal class LoadingEndCallback(private val statusView: PAudioAnswerStatusView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val total = ceil(animation.duration / 1000f).toLong()
        statusView.progressTv.text = "${min(1 + animation.currentPlayTime / 1000, total)}/$total"
    }
}
