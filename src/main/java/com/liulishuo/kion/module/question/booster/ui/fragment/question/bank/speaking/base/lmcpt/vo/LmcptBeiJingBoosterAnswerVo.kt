/*
 * Holds only the question id for this answer. Validation always passes with an empty message.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lmcpt.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

/**
 * 北京听后选择题的答案：各小题的选择随作答逐个提交。
 */
data class LmcptBeiJingBoosterAnswerVo(
    val questionId: String
) : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""
}
