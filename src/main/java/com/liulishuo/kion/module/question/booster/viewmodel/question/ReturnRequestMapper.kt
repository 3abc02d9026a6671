/*
 * Maps any list of strings to the one request object given at construction. The incoming list is
 * dropped, and later steps receive that request.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerReq
import io.reactivex.functions.Function

internal class ReturnRequestMapper constructor(private val request: BoosterListeningFurtherLearnSubmitAnswerReq) : Function<List<String>, BoosterListeningFurtherLearnSubmitAnswerReq> {
    override fun apply(it: List<String>): BoosterListeningFurtherLearnSubmitAnswerReq {
        return request
    }
}
