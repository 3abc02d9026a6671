/*
 * Question data that pairs the audio, text and picture content with its list of question parts;
 * the download-resource check defers to the IQuestionVo default.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.open_text_question_parts.answer

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class OpenTextQuestionPartsQuestionVo(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val parts: List<QuestionPartBean>
) : IQuestionVo {
    override fun checkDownloadResourceValid(): Boolean {
        return super.checkDownloadResourceValid()
    }
}
