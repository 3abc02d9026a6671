/*
 * Carries the audio, text and picture content with a single question part, where
 * ListenReadAndFitbQuestion carries a list. As a data class, two instances with equal content and
 * part are equal.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class ListenReadAndFitbImageQuestion(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val part: QuestionPartBean
) : IQuestionVo {
    /**
     * Always true: no resource in audioTextPictureQuestionContent or part is checked here.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
