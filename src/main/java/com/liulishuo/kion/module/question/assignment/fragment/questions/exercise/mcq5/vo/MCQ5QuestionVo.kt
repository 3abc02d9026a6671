/*
 * Pairs the audio/text/picture content with the text options part of an MCQ5 question.
 * checkDownloadResourceValid returns true unconditionally, so no resource check happens here.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcq5.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.TextOptionsQuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class MCQ5QuestionVo(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val textOptionsQuestionPart: TextOptionsQuestionPartBean
) : IQuestionVo {
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

}
