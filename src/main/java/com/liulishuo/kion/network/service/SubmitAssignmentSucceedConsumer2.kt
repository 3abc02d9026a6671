/*
 * Reports a SubmitAssignmentSucceed event for an assignment once a ResponseBody arrives, without
 * reading the body.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import okhttp3.ResponseBody

internal class SubmitAssignmentSucceedConsumer2<T>(private val studentAssignmentId: String)
    : io.reactivex.functions.Consumer<ResponseBody> {
    override fun accept(body: ResponseBody) {
        ThanosEventReporter.reportAssignment(ThanosEventEnum.SubmitAssignmentSucceed, studentAssignmentId)
    }
}
