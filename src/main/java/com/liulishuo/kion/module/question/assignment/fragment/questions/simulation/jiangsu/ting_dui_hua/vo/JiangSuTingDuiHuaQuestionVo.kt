/*
 * Wraps the sub-question beans for this question, and its download-resource check always returns
 * true without looking at them.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class JiangSuTingDuiHuaQuestionVo(
    val subQuestions: List<QuestionBean>
) : IQuestionVo {
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
