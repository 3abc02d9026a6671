/*
 * Carries the audio, text and picture content with the list of question parts for a listen, read
 * and fill-in question; equality compares both fields, the list by its contents.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class ListenReadAndFitbQuestion(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val parts: List<QuestionPartBean>
) : IQuestionVo {
    /**
     * Always true: no resource is checked, whatever parts holds, even an empty list.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
