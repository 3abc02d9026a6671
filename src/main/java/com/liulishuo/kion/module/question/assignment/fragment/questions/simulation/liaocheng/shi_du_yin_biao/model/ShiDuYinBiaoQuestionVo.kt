/*
 * Question model holding a list of sub-question beans, exposed through the IQuestionVo interface
 * without added behavior.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.shi_du_yin_biao.model

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

class ShiDuYinBiaoQuestionVo(
    val subQuestions: List<QuestionBean>
) : IQuestionVo
