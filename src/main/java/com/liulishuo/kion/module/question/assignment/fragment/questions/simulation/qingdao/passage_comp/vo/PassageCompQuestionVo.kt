/*
 * Question model holding two question beans, either of which may be null, with no behavior of its
 * own.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.passage_comp.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

class PassageCompQuestionVo(val firstQuestion: QuestionBean?, val secondQuestion : QuestionBean?) : IQuestionVo
