package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lmcpt.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/**
 * 北京听后选择题：各小题从 question 的 parts 中读取。
 */
data class LmcptBeiJingBoosterQuestionVo(
    val question: QuestionBean
) : IQuestionVo
