/*
 * Wraps one QuestionBean as an IQuestionVo, with data-class equality and copy based on that bean.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.dmcqp.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class DmcqpBeiJingBoosterQuestionVo(
  val question: QuestionBean
) : IQuestionVo
