/*
 * Holds one question's audio/text/picture content and its parts, and reports its downloaded
 * resources as valid without inspecting them.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.oqp

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class OqpQuestionVo(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val questionParts: List<QuestionPartBean>
) : IQuestionVo {
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

    override fun toString(): String {
        // Labels the output OQPQuestionVo, not the Kotlin class name, and lists both fields in
        // declaration order, as the generated data-class toString would.
        return "OQPQuestionVo(audioTextPictureQuestionContent=$audioTextPictureQuestionContent, questionParts=$questionParts)"
    }
}
