/*
 * Turns a server QuestionBean into the view data of an mcp3 exercise, keeping the question's
 * audio/text/picture content and the text-options data of its first part.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.TextOptionsQuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class Mcp3QuestionVo(
        val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
        val textOptionsQuestionPart: TextOptionsQuestionPartBean
) : IQuestionVo {
    companion object {
        /**
         * Throws if content, audioTextPictureQuestion, parts or the first part's textOptionsPart
         * is null, or if parts is empty; any parts after the first are ignored.
         */
        fun fromRemote(questionRemote: QuestionBean): Mcp3QuestionVo {
            with(questionRemote) {
                return Mcp3QuestionVo(
                        audioTextPictureQuestionContent = content!!.audioTextPictureQuestion!!
                        , textOptionsQuestionPart = questionRemote.content!!.parts!![0].textOptionsPart!!
                )
            }
        }
    }

    /**
     * Returns true unconditionally; no resource in the content is inspected.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
