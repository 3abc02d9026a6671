/*
 * Immutable data class bundling request id, audio id, display text and an optional question part
 * bean for one question.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.oqp.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class OQPQuestionVo(val requestId: String, val audioId: String, val showText : String, val questionPart : QuestionPartBean?) : IQuestionVo
