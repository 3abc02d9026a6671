/*
 * Shared base for simulation question fragments that adds a fixed extra delay subclasses can add
 * to step timings.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base

import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo

abstract class BaseSimulationFragment<Q : IQuestionVo, A : AnswerValidator>(
) : BaseSimulationQuestionFragment<Q, A>() {

    /**
     * Five seconds in milliseconds (5 * 1000 = 5000); JiNanLangDuDuanWenFragment adds it to the
     * intro audio length.
     */
    val delayMillis = 5 * 1000L
}
