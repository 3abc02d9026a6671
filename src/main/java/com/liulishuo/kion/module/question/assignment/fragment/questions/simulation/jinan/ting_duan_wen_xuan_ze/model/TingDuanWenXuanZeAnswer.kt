/*
 * Answer record for one question, kept by its question id, that always reports itself valid with
 * an empty message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_duan_wen_xuan_ze.model

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class TingDuanWenXuanZeAnswer(val questionId: String) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> = Pair(true, "")
}
