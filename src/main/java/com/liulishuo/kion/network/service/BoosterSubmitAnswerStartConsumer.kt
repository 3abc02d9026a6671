/*
 * A Consumer of Disposable, fit for doOnSubscribe, that reports a SubmitAnswerStart booster event
 * tagged with the request's studentShsebpId, questionId and string form.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class BoosterSubmitAnswerStartConsumer(
        private val submitAnswerReq: BoosterSubmitAnswerReq
) : Consumer<Disposable> {

    /**
     * The Disposable is ignored; only the request captured at construction is reported.
     */
    override fun accept(t: Disposable?) {
        ThanosEventReporter.reportBooster(
                eventName = ThanosEventEnum.SubmitAnswerStart,
                studentShsebpId = submitAnswerReq.studentShsebpId,
                questionId = submitAnswerReq.questionId,
                message = "submitAnswerReq = $submitAnswerReq"
        )
    }
}
