/*
 * A Consumer of Disposable reporting SubmitAssignmentStart with just the studentAssignmentId when
 * a submission is subscribed to; the Disposable itself is ignored.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class SubmitAssignmentStartConsumer(
        private val studentAssignmentId: String
) : Consumer<Disposable> {

    override fun accept(t: Disposable?) {
        ThanosEventReporter.reportAssignment(
                eventName = ThanosEventEnum.SubmitAssignmentStart,
                studentAssignmentId = studentAssignmentId
        )
    }
}
