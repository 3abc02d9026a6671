/*
 * Maps player events to the animation of the fragment's audio player view: ready starts it, while
 * pause and end stop it.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false

import com.liulishuo.kion.player.BasePlayerListener

class AudioPlayerCallback(private val fragment: ListenAndTrueFalseFragment):BasePlayerListener(){
    override fun onPlayerEnded(playWhenReady: Int) {
        // Skipped when the fragment has no audioPlayerView.
        fragment.audioPlayerView?.stopAnimator()
    }

    override fun onPlayerReady() {
        fragment.audioPlayerView?.startAnimator()
    }

    override fun onPlayerPaused() {
        fragment.audioPlayerView?.stopAnimator()
    }
}
