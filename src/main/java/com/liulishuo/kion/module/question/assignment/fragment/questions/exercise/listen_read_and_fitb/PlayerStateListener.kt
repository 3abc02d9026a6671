package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import com.liulishuo.kion.player.BasePlayerListener

/**
 * 播放器状态的监听器
 *
 */
class PlayerStateListener(
    private val fragment: ListenReadAndFitbFragment
) :
    BasePlayerListener() {
    /**
     * The animator runs only between ready and end or pause. Nothing happens if the fragment has
     * no audio player.
     */
    override fun onPlayerEnded(playerFrom: Int) {
        fragment.audioPlayer?.stopAnimator()
    }

    override fun onPlayerReady() {
        fragment.audioPlayer?.startAnimator()
    }

    override fun onPlayerPaused() {
        fragment.audioPlayer?.stopAnimator()
    }

}
