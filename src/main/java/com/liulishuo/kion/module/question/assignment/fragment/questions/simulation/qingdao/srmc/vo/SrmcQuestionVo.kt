/*
 * Question data holding a list of sub-questions, which always reports its download resources as
 * valid, so no resource check holds it back.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.srmc.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class SrmcQuestionVo(
    val subQuestions: List<QuestionBean>
) : IQuestionVo {
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
