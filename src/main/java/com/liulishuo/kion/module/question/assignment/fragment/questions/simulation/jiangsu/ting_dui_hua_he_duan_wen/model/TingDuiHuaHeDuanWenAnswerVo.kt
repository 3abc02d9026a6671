/*
 * Holds only the question id as the answer object of this type; since it is a data class, two
 * answers with the same id are equal.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen.model

import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class TingDuiHuaHeDuanWenAnswerVo(
    val questionId: String,
) : AnswerValidator{
    /**
     * Always reports valid with an empty message, so this answer never blocks submission, whatever
     * was chosen.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> = Pair(true,"")
}
