/*
 * Question object that wraps the list of sub-question beans for one listening task.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_li_xu_ze.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class JiNanTingLiXuanZeQuestionVo(
    val subQuestions: List<QuestionBean>
) : IQuestionVo {
    /**
     * Reports resources as ready without looking at any of the sub-questions.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
