/*
 * Holds the data for an audio-to-audio question, pairing its question content with its audio
 * options part, and exposes both through the IQuestionVo checks.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio.vo

import com.liulishuo.kion.data.server.assignment.question.AudioOptionsQuestionPartBean
import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class Audio2AudioQuestionVo(
        val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
        val audioOptionsQuestionPart: AudioOptionsQuestionPartBean
) : IQuestionVo {
    /**
     * Returns true unconditionally, without looking at either bean's resources.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

    /**
     * Replaces the data-class default so the label reads "A2AQuestionVo" and both beans are
     * printed through their own toString.
     */
    override fun toString(): String {
        return "A2AQuestionVo(" +
                "audioTextPictureQuestionContent=$audioTextPictureQuestionContent, " +
                "audioOptionsQuestionPart=$audioOptionsQuestionPart)"
    }
}
