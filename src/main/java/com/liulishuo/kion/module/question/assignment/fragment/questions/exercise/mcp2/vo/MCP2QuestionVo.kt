/*
 * Pairs the audio-with-picture question content with its picture-options part;
 * checkDownloadResourceValid always returns true, so a resource check never blocks this question
 * type.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.PictureOptionsQuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class MCP2QuestionVo(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val pictureOptionsQuestionPart: PictureOptionsQuestionPartBean
) : IQuestionVo {
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
