/*
 * Stops the test view's playing animation when playback ends or pauses, and ignores ready events.
 */
package com.liulishuo.kion.module.question.assignment.activity

import com.liulishuo.kion.player.BasePlayerListener

class PlaybackListener(private val activity: BaseVoiceTestActivity) : BasePlayerListener() {
    override fun onPlayerReady() {
    }

    override fun onPlayerEnded(i: Int) {
        activity.voiceTestView.stopPlayingAnimator()
    }

    override fun onPlayerPaused() {
        activity.voiceTestView.stopPlayingAnimator()
    }
}
