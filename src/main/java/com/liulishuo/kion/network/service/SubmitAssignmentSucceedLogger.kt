/*
 * Reports a submit-assignment success event for the stored student assignment id; the response
 * body parameter may be null and its contents are never read.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

class SubmitAssignmentSucceedLogger(private val studentAssignmentId: String): Consumer<ResponseBody> {
    override fun accept(t: ResponseBody?) {
        ThanosEventReporter.reportAssignment(
            ThanosEventEnum.SubmitAssignmentSucceed,
            studentAssignmentId = studentAssignmentId
        )
    }
}
