/*
 * Keeps the fragment's audio button animation in step with playback. Ready starts the animator,
 * while ended and paused stop it. Each call is skipped while audioPlayerView is null.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct

import com.liulishuo.kion.player.BasePlayerListener

class QuestionPlayerListener internal constructor(private val question: ExerciseMultiChoiceTextQuestion) : BasePlayerListener() {

    override fun onPlayerEnded(state: Int) {
        question.audioPlayerView?.stopAnimator()
    }

    override fun onPlayerReady() {
        question.audioPlayerView?.startAnimator()
    }

    override fun onPlayerPaused() {
        question.audioPlayerView?.stopAnimator()
    }
}
