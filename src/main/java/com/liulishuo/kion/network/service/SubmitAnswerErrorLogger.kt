/*
 * An RxJava error consumer that reports a submit-answer error event with the request's student and
 * question ids.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.functions.Consumer

class SubmitAnswerErrorLogger(private val submitAnswerReq: BoosterSubmitAnswerReq): Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // The message embeds the request's string form, so the report carries the whole request.
        ThanosEventReporter.reportBooster(
            ThanosEventEnum.SubmitAnswerError,
            studentShsebpId = submitAnswerReq.studentShsebpId,
            questionId = submitAnswerReq.questionId,
            message = "submitAnswerReq = $submitAnswerReq"
        )
    }
}
