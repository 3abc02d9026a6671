/*
 * Reports a submit-assignment error event for the stored student assignment id, and passes the
 * caught throwable so the report carries the failure itself.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.functions.Consumer

class SubmitAssignmentErrorLogger(private val studentAssignmentId: String): Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ThanosEventReporter.reportAssignment(
            ThanosEventEnum.SubmitAssignmentError,
            studentAssignmentId = studentAssignmentId,
            throwable = e
        )
    }
}
