/*
 * Holds one topic paraphrase question's id, display text, audio id and optional part, and meets
 * the IQuestionVo contract.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.tp.paraphrase

import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class TopicParaphraseQuestionVo(
    val questionId: String,
    val showText: String,
    val audioId: String,
    val part: QuestionPartBean?
) : IQuestionVo {
    /**
     * Returns true without inspecting any field, so the resource check never fails for this
     * question.
     */
    override fun checkDownloadResourceValid() = true
}
