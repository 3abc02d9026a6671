/*
 * A success consumer that reports a submit-answer success event for the request it was built with.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.functions.Consumer

class SubmitAnswerSucceedLogger(private val submitAnswerReq: BoosterSubmitAnswerReq): Consumer<BoosterSubmitAnswerResp> {
    /**
     * The response is not read, so the event holds only the request's student id, question id and
     * text and nothing from the server's answer.
     */
    override fun accept(resp: BoosterSubmitAnswerResp) {
        ThanosEventReporter.reportBooster(
            ThanosEventEnum.SubmitAnswerSucceed,
            studentShsebpId = submitAnswerReq.studentShsebpId,
            questionId = submitAnswerReq.questionId,
            message = "submitAnswerReq = $submitAnswerReq"
        )
    }
}
