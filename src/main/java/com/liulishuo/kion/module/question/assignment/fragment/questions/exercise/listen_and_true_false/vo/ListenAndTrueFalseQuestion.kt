/*
 * Pairs the audio, text and picture content with the question parts of a listen and true/false
 * question; checkDownloadResourceValid reports true without looking at either.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class ListenAndTrueFalseQuestion(val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean, val parts: List<QuestionPartBean>) : IQuestionVo {
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
