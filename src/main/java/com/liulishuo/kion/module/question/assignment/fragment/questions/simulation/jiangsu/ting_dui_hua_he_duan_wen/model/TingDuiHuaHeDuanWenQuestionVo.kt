/*
 * Wraps the remote sub-questions as this type's question vo. The list is stored as it is given,
 * and nothing here checks its size.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen.model

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class TingDuiHuaHeDuanWenQuestionVo(
    val subQuestions: List<QuestionBean>,
) : IQuestionVo {
    /**
     * Always true, so no resource check ever fails for this question type.
     */
    override fun checkDownloadResourceValid(): Boolean = true
}
