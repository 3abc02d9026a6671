/*
 * Holds the data for a read-after question, built from a server QuestionBean: the id, the
 * formatted text, the audio id, the meta and the first question part, which supplies the index in
 * the assignment.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo

import com.liulishuo.kion.data.server.assignment.question.MetaBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

class ReadAfter2QuestionVo(
    val questionId: String,
    val text: String,
    val audioId: String,
    val meta: MetaBean?,
    val questionPartBean: QuestionPartBean
) : IQuestionVo {

    /**
     * Always returns true, so no resource check happens for this question type.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

    companion object {
        /**
         * Throws NullPointerException when content, audioTextPictureQuestion, formattedText,
         * audioId or parts is null. Throws IndexOutOfBoundsException when parts is empty.
         */
        fun create(questionRemote: QuestionBean): ReadAfter2QuestionVo {
            return ReadAfter2QuestionVo(
                questionId = questionRemote.id,
                text = questionRemote.content!!.audioTextPictureQuestion?.formattedText!!,
                audioId = questionRemote.content!!.audioTextPictureQuestion?.audioId!!,
                meta = questionRemote.meta,
                questionPartBean = questionRemote.content!!.parts!![0]
            )
        }
    }
}
