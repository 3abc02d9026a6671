/*
 * Question view model pairing one question bean with a nullable list of question beans; data-class
 * equality compares both fields.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp.model

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class OqpBeiJingBoosterQuestionVo(val question: QuestionBean,
                                       val questions: List<QuestionBean>?) : IQuestionVo
