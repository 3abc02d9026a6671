/*
 * Map step that ignores the zipped key list and always returns the request it was built with, so
 * the chain continues with the updated request.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import io.reactivex.functions.Function

internal class BeanPassthroughFunction<T, R>(private val bean: BoosterSubmitAnswerReq) : Function<List<String>, BoosterSubmitAnswerReq> {


    override fun apply(it: List<String>): BoosterSubmitAnswerReq {
        return bean
    }
}
