/*
 * Reports a SubmitAssignmentError event for a failed whole-assignment submission, tagged only with
 * studentAssignmentId and the Throwable, with no question id or message.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.functions.Consumer

internal class SubmitAssignmentErrorConsumer(
        private val studentAssignmentId: String
) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        ThanosEventReporter.reportAssignment(
                eventName = ThanosEventEnum.SubmitAssignmentError,
                studentAssignmentId = studentAssignmentId,
                throwable = t
        )
    }
}
