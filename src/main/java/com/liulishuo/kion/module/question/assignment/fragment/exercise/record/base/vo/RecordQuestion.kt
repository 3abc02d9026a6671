/*
 * Carries what a record exercise shows: optional audio-text-picture content or picture content,
 * the audio part, an answer time limit in milliseconds and optional intro text.
 */
package com.liulishuo.kion.module.question.assignment.fragment.exercise.record.base.vo

import com.liulishuo.kion.data.server.assignment.question.AudioQuestionPartBean
import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.PicturesQuestionContentBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class RecordQuestion(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean?,
    val pictureQuestionContent: PicturesQuestionContentBean?,
    val audioQuestionPart: AudioQuestionPartBean,
    // 单位毫秒
    val answerTimeInMillis: Long,
    val introText: String?
) : IQuestionVo {

    /**
     * Reports resources as valid without checking, so download state never blocks this question.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

    /**
     * The string is labelled ExerciseRecordQuestionVo, not the class name.
     */
    override fun toString(): String {
        return "ExerciseRecordQuestionVo(audioTextPictureQuestionContent=$audioTextPictureQuestionContent, " +
            "pictureQuestionContent=$pictureQuestionContent, audioQuestionPart=$audioQuestionPart, " +
            "answerTimeInMillis=$answerTimeInMillis, introText=$introText)"
    }
}
