/*
 * Drives the audio button animation from ExoPlayer state changes. STATE_READY starts the animator,
 * and IDLE or ENDED stops it. Buffering leaves it unchanged, and playWhenReady is not consulted.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcq5

import com.google.android.exoplayer2.Player

class PlayerStateListener internal constructor(private val question: ExerciseMultiChoiceQuestion5) : Player.DefaultEventListener() {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> question.audioPlayerView?.startAnimator()
            Player.STATE_IDLE, Player.STATE_ENDED -> question.audioPlayerView?.stopAnimator()
        }
    }
}
