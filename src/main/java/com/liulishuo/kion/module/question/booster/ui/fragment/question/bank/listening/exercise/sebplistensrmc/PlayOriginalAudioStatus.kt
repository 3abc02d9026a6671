/*
 * Forms the step that plays the question's original audio and shows a timed tip for that audio's
 * length, with the step's statusMsg as its text. The tip's callback, not the playback, moves the
 * fragment's time machine on.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import android.net.Uri
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

internal class PlayOriginalAudioStatus(val f: SebpListenSrMcBoosterExerciseQuestionFragmentV2) :
    (TimeVo) -> Unit {
    /**
     * Plays the question audio and sizes the countdown to that same audio's duration.
     */
    override fun invoke(timeVo: TimeVo) {
        // audioId is null when there is no audioTextPictureQuestion.
        val audioId = f.questionVo.content.audioTextPictureQuestion?.audioId
        // The same audioId, possibly null, feeds both the uri here and the duration below.
        f.playAudio(Uri.parse(f.getAudioUriString(audioId)))
        f.answerMultiStatusLayout.show(
            AnswerState.TimedTips(
                f.getAudioDurationById(
                    audioId
                ), timeVo.statusMsg, f.submitCallback,
                PlayOriginalAudioStatusCallback(this)
            ))
    }
}
