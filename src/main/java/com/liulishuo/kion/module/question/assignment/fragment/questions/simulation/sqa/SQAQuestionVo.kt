/*
 * Wraps the audio-text-picture content and part list of a remote question bean in a view object
 * for the question check layer, which reports no downloadable resources to validate.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.sqa

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class SQAQuestionVo(val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean, val questionParts: List<QuestionPartBean>) : IQuestionVo {
    override fun checkDownloadResourceValid() = true

    companion object {
        /**
         * Throws a NullPointerException if content, its audioTextPictureQuestion or its parts is
         * null.
         */
        fun fromQuestionBean(questionRemote: QuestionBean): SQAQuestionVo {
            return SQAQuestionVo(
                    questionRemote.content!!.audioTextPictureQuestion!!,
                    questionRemote.content!!.parts!!
            )
        }
    }
}
