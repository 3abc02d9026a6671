/*
 * Reports a SubmitAnswerSucceed assignment event for one question once a ResponseBody arrives. The
 * body's content is not read.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import okhttp3.ResponseBody

internal class SubmitAnswerSucceedConsumer2<T>(
    private val studentAssignmentId: String,
    private val questionId: String,
    private val realm: SubmitQuestionAnswerRealm
) : io.reactivex.functions.Consumer<ResponseBody> {
    override fun accept(body: ResponseBody) {
        // The realm's string form goes into the message, the same way as in the start and error
        // events for this question.
        ThanosEventReporter.reportAssignment(ThanosEventEnum.SubmitAnswerSucceed,
                studentAssignmentId,
                questionId,
                message = "submitQuestionAnswerReqBean = $realm")
    }
}
