/*
 * The answer check always fails, returning false with a fixed message, so a question of this kind
 * can never count as validly answered.
 */
package com.liulishuo.kion.data.local.assignment.questions.error

import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/**
 * Question and answer of a question type the client does not support: it can't be answered.
 */
class ErrorQuestionBean : IQuestionVo, AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> = Pair(false, "该题型客户端暂不支持")
}
