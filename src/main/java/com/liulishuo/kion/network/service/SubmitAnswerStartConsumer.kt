/*
 * A Consumer of Disposable that reports a SubmitAnswerStart assignment event when an answer
 * submission is subscribed to, using the assignment id, question id and answer bean captured at
 * construction.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class SubmitAnswerStartConsumer(
        private val studentAssignmentId: String,
        private val questionId: String,
        private val submitQuestionAnswerReqBean: SubmitQuestionAnswerRealm
) : Consumer<Disposable> {

    /**
     * The Disposable is unused. The ids come from the constructor, not from the bean, so they are
     * reported as given even if they differ from the bean's own content.
     */
    override fun accept(t: Disposable?) {
        ThanosEventReporter.reportAssignment(
                eventName = ThanosEventEnum.SubmitAnswerStart,
                studentAssignmentId = studentAssignmentId,
                questionId = questionId,
                message = "submitQuestionAnswerReqBean = $submitQuestionAnswerReqBean"
        )
    }
}
