/*
 * Reports a SubmitAnswerSucceed event once the submission returns a ResponseBody. The body itself
 * is ignored, and only the assignment id, question id and the answer entity's toString go into the
 * message, the same fields the start logger sends.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

/** 成功 */
internal class SubmitAnswerSucceedLogger2(
        private val studentAssignmentId: String,
        private val questionId: String,
        private val submitQuestionAnswerRealm: SubmitQuestionAnswerRealm
) : Consumer<ResponseBody> {

    override fun accept(t: ResponseBody?) {
        ThanosEventReporter.reportAssignment(
                ThanosEventEnum.SubmitAnswerSucceed,
                studentAssignmentId,
                questionId,
                message = "submitQuestionAnswerReqBean = $submitQuestionAnswerRealm"
        )
    }
}
