/*
 * A Consumer of ResponseBody, the type returned by submitPretestAnswer and submitMockExamAnswer,
 * that reports a SubmitAnswerSucceed assignment event with the assignment id, question id and
 * answer bean text.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

internal class SubmitAnswerSucceedConsumer(
        private val studentAssignmentId: String,
        private val questionId: String,
        private val submitQuestionAnswerReqBean: SubmitQuestionAnswerRealm
) : Consumer<ResponseBody> {

    /**
     * The body is not read, so the event depends only on constructor values and not on what the
     * server sent.
     */
    override fun accept(t: ResponseBody?) {
        ThanosEventReporter.reportAssignment(
                eventName = ThanosEventEnum.SubmitAnswerSucceed,
                studentAssignmentId = studentAssignmentId,
                questionId = questionId,
                message = "submitQuestionAnswerReqBean = $submitQuestionAnswerReqBean"
        )
    }
}
