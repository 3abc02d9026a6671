/*
 * Question object wrapping a single question bean; it overrides nothing, so IQuestionVo's own
 * behaviour applies.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dialogue_mcqp.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

class DialogueMcqpQuestionVo(
    val question: QuestionBean
) : IQuestionVo
