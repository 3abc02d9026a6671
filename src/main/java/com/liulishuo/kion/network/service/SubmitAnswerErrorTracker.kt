/*
 * Reports a SubmitAssignment-side SubmitAnswerError event when an answer upload fails, tagging it
 * with the assignment id, question id and answer bean text given at construction.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.functions.Consumer

internal class SubmitAnswerErrorTracker(
        private val studentAssignmentId: String,
        private val questionId: String,
        private val submitQuestionAnswerReqBean: SubmitQuestionAnswerRealm
) : Consumer<Throwable> {

    /**
     * Unlike BoosterSubmitAnswerErrorConsumer, this passes the throwable to the reporter, so the
     * event records the failure cause as well as the request.
     */
    override fun accept(t: Throwable?) {
        ThanosEventReporter.reportAssignment(
                eventName = ThanosEventEnum.SubmitAnswerError,
                studentAssignmentId = studentAssignmentId,
                questionId = questionId,
                throwable = t,
                message = "submitQuestionAnswerReqBean = $submitQuestionAnswerReqBean",
        )
    }
}
