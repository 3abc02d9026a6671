/*
 * Reports a failed assignment submission as a SubmitAssignmentError event, carrying only the
 * assignment id and the thrown error.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

internal class SubmitAssignmentErrorConsumer2<T>(private val studentAssignmentId: String)
    : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ThanosEventReporter.reportAssignment(ThanosEventEnum.SubmitAssignmentError, studentAssignmentId,
                throwable = throwable)
    }
}
