/*
 * Reports a failed answer submission as a SubmitAnswerError assignment event, tagged with the
 * assignment and question ids and the thrown error.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

internal class SubmitAnswerErrorConsumer2<T>(
    private val studentAssignmentId: String,
    private val questionId: String,
    private val realm: SubmitQuestionAnswerRealm
) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The message embeds the realm through a string template, so its toString decides what
        // gets logged.
        ThanosEventReporter.reportAssignment(ThanosEventEnum.SubmitAnswerError,
                studentAssignmentId,
                questionId,
                throwable = throwable,
                message = "submitQuestionAnswerReqBean = $realm")
    }
}
