/*
 * Data-class question object wrapping one question bean, with equality based on that bean.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dsoq.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class DsoqQuestionVo(
    val question: QuestionBean
) : IQuestionVo {
    /**
     * Reports resources as ready without inspecting the bean.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
