/*
 * Question view model wrapping a nullable list of question beans, compared by value as a data
 * class.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar.model

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class LrBeiJingBoosterQuestionVo(val questions: List<QuestionBean>?) : IQuestionVo
