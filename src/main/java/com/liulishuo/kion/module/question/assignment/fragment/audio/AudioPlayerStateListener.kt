/*
 * Listens to the fragment's audio player; only the ended event does work, stopping the status
 * view's playing animation, while ready and paused are ignored.
 */
package com.liulishuo.kion.module.question.assignment.fragment.audio

import com.liulishuo.kion.player.BasePlayerListener

class AudioPlayerStateListener internal constructor(
    private val fragment: AudioQuestionFragment
) : BasePlayerListener() {

    override fun onPlayerReady() {
    }

    override fun onPlayerEnded(code: Int) {
        fragment.answerStatusView?.stopPlayingAnimator()
    }

    override fun onPlayerPaused() {
    }
}
