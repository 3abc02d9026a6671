/*
 * Bridges an RxJava success callback into a coroutine: each received exam-city response is saved
 * via putDefaultSP, then resumes the waiting continuation. A Continuation may be resumed only
 * once, so this consumer must receive at most one value.
 */
package com.liulishuo.kion.util.dialog

import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 处理考试省市数据
 */
internal class BoosterExamCitiesConsumer(
    private val continuation: Continuation<BoosterExamCitiesResp>
) :
    Consumer<BoosterExamCitiesResp> {
    override fun accept(it: BoosterExamCitiesResp) {
        BoosterExamCitiesResp.putDefaultSP(it)
        continuation.resume(it)
    }
}
