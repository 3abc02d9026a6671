/*
 * Pairs the audio, text and picture content bean with the text-options part bean of a question, so
 * both travel together as one IQuestionVo value.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.TextOptionsQuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class MCTQuestionVo(
        val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
        val textOptionsQuestionPart: TextOptionsQuestionPartBean) : IQuestionVo {
    /**
     * Reports resources as valid on every call; neither held bean is inspected, so download state
     * does not change the result.
     */
    override fun checkDownloadResourceValid() = true

}
