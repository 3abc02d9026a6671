/*
 * An error consumer that reports a SubmitAnswerError assignment event for one answer submission,
 * passing the failure along with the studentAssignmentId, questionId and the answer bean's string
 * form.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.functions.Consumer

internal class SubmitAnswerErrorConsumer(
        private val studentAssignmentId: String,
        private val questionId: String,
        private val submitQuestionAnswerReqBean: SubmitQuestionAnswerRealm
) : Consumer<Throwable> {

    /**
     * t may be null per the Consumer signature and is forwarded as is, so the report includes
     * whatever failure cause the stream delivered.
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
