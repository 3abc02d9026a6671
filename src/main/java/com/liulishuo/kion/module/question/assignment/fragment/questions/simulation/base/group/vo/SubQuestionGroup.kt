package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.group.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/**
 * 子题目的分组
 */
class SubQuestionGroup(
    val questionId: String,//当前questionId
    val subQuestions: List<QuestionBean>
) : IQuestionVo
