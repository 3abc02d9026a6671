/*
 * Reports a SubmitAssignmentStart event for an assignment when given the Disposable from a
 * subscription hook, which it otherwise ignores.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.disposables.Disposable

internal class SubmitAssignmentStartConsumer2<T>(private val studentAssignmentId: String)
    : io.reactivex.functions.Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        ThanosEventReporter.reportAssignment(ThanosEventEnum.SubmitAssignmentStart, studentAssignmentId)
    }
}
