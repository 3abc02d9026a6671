/*
 * Question holder for DSOQ that wraps the sub-question list; its download check reports resources
 * as valid without looking at them.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.dsoq.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class DSOQQuestionVo(val subQuestions: List<QuestionBean>) : IQuestionVo {
    /**
     * 下载
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
