/*
 * An RxJava error consumer that reports a SubmitAnswerError booster event for one answer
 * submission, tagged with the request's studentShsebpId, questionId and string form.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.functions.Consumer

internal class BoosterSubmitAnswerErrorConsumer(
        private val submitAnswerReq: BoosterSubmitAnswerReq
) : Consumer<Throwable> {

    /**
     * The Throwable is not passed on, so the report carries only the request, not the failure
     * cause.
     */
    override fun accept(t: Throwable?) {
        ThanosEventReporter.reportBooster(
                eventName = ThanosEventEnum.SubmitAnswerError,
                studentShsebpId = submitAnswerReq.studentShsebpId,
                questionId = submitAnswerReq.questionId,
                message = "submitAnswerReq = $submitAnswerReq"
        )
    }
}
