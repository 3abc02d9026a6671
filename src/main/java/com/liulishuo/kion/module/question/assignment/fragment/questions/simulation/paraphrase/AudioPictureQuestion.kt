/*
 * Wraps audio, text and picture question content as an IQuestionVo.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.paraphrase

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class AudioPictureQuestion(val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean) : IQuestionVo{
    /**
     * Returns true without inspecting the wrapped content, so this question never fails the
     * resource check.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

    override fun toString(): String {
        return "TopicParaphraseQuestionVo(audioTextPictureQuestionContent=$audioTextPictureQuestionContent)"
    }

}
