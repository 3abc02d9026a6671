/*
 * Discards the zipped upload keys and emits the captured request, whose audio answers already hold
 * those keys.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import io.reactivex.functions.Function

class ReturnBeanMapper(
    private val bean: BoosterSubmitAnswerReq
) : Function<List<String>, BoosterSubmitAnswerReq> {
    override fun apply(it: List<String>): BoosterSubmitAnswerReq {
        return bean
    }
}
