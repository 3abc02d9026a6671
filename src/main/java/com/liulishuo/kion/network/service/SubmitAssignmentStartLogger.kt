/*
 * Reports a submit-assignment start event with the stored student assignment id when given the
 * subscription's Disposable, which it does not use.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SubmitAssignmentStartLogger(private val studentAssignmentId: String): Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        ThanosEventReporter.reportAssignment(
            ThanosEventEnum.SubmitAssignmentStart,
            studentAssignmentId = studentAssignmentId
        )
    }
}
