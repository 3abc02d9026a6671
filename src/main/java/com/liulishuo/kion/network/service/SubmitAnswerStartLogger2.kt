/*
 * Reports a SubmitAnswerStart assignment event through ThanosEventReporter when an Rx stream is
 * subscribed, since it is a Consumer of the subscription's Disposable. The event carries the
 * assignment id, question id and the answer entity's string form.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** 上报前 */
internal class SubmitAnswerStartLogger2(
        private val studentAssignmentId: String,
        private val questionId: String,
        private val submitQuestionAnswerRealm: SubmitQuestionAnswerRealm
) : Consumer<Disposable> {

    override fun accept(subscribe: Disposable?) {
        ThanosEventReporter.reportAssignment(
                ThanosEventEnum.SubmitAnswerStart,
                studentAssignmentId,
                questionId,
                message = "submitQuestionAnswerReqBean = $submitQuestionAnswerRealm"
        )
    }

}
