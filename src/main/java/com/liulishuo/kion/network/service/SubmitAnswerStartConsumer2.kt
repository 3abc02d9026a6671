/*
 * Reports a SubmitAnswerStart assignment event for one question when an RxJava subscription hook
 * hands it a Disposable. The Disposable itself is not used.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.disposables.Disposable

internal class SubmitAnswerStartConsumer2<T>(
    private val studentAssignmentId: String,
    private val questionId: String,
    private val realm: SubmitQuestionAnswerRealm
) : io.reactivex.functions.Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        // Unlike the error reporter, no throwable is passed; only the ids and the realm text
        // identify the attempt.
        ThanosEventReporter.reportAssignment(ThanosEventEnum.SubmitAnswerStart,
                studentAssignmentId,
                questionId,
                message = "submitQuestionAnswerReqBean = $realm")
    }
}
