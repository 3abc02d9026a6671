/*
 * Takes the Disposable that an RxJava subscription hands out and reports a submit-answer start
 * event with the request's student id, question id and text.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SubmitAnswerStartLogger(private val submitAnswerReq: BoosterSubmitAnswerReq): Consumer<Disposable> {
    /**
     * The disposable is not used; one event is sent per call.
     */
    override fun accept(disposable: Disposable) {
        ThanosEventReporter.reportBooster(
            ThanosEventEnum.SubmitAnswerStart,
            studentShsebpId = submitAnswerReq.studentShsebpId,
            questionId = submitAnswerReq.questionId,
            message = "submitAnswerReq = $submitAnswerReq"
        )
    }
}
