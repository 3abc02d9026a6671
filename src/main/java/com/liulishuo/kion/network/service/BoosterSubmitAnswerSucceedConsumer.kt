/*
 * A success consumer for BoosterSubmitAnswerResp that reports a SubmitAnswerSucceed booster event,
 * tagged with the studentShsebpId, questionId and string form of the request it was built with.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.functions.Consumer

internal class BoosterSubmitAnswerSucceedConsumer(
        private val submitAnswerReq: BoosterSubmitAnswerReq
) : Consumer<BoosterSubmitAnswerResp> {

    /**
     * The response t is never read and may be null per the signature, so the event carries request
     * fields only, never the server's result.
     */
    override fun accept(t: BoosterSubmitAnswerResp?) {
        ThanosEventReporter.reportBooster(
                eventName = ThanosEventEnum.SubmitAnswerSucceed,
                studentShsebpId = submitAnswerReq.studentShsebpId,
                questionId = submitAnswerReq.questionId,
                message = "submitAnswerReq = $submitAnswerReq"
        )
    }
}
