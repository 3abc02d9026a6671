/*
 * Holds the question id for a listening-dialogue answer, and its validation check always reports
 * valid with an empty message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class JiangSuTingDuiHuaAnswerVo(
    val questionId: String
) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
