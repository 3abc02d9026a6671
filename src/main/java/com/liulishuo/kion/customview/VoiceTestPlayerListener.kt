/*
 * Listens to the status view's sound-effect player and acts once a sound finishes. It then
 * unregisters itself and advances the view: from idle to recording, or, from record-again, into a
 * slide-out animation whose end is handled by `ShowStatusAnimationListener`.
 */
package com.liulishuo.kion.customview

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import com.google.android.exoplayer2.Player

class VoiceTestPlayerListener(internal val statusView: VoiceTestStatusView) : Player.DefaultEventListener() {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        when (playbackState) {
            Player.STATE_ENDED -> {
                // The listener is removed on every ended state, even when no status branch
                // matches, so it must be added again before the next sound.
                statusView.soundEffectPlayer.removeListener(this)
                when {
                    statusView.currentStatus == VoiceTestStatusView.STATUS_IDLE -> {
                        statusView.currentStatus = VoiceTestStatusView.STATUS_RECORDING
                    }
                    statusView.currentStatus == VoiceTestStatusView.STATUS_RECORD_AGAIN -> {
                        // Moves the view down by 100% of its own height over 200 ms, with X fixed.
                        val animation = TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
                        )
                        animation.duration = 200L
                        animation.setAnimationListener(ShowStatusAnimationListener(this))
                        statusView.startAnimation(animation)
                    }
                }
            }
        }
    }
}
