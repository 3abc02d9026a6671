/*
 * Reports SubmitAssignmentSucceed with only the studentAssignmentId. Its ResponseBody type matches
 * submitMockExamAssignmentRedo and submitPretestAssignment, and the body is not read.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

internal class SubmitAssignmentSucceedConsumer(
        private val studentAssignmentId: String
) : Consumer<ResponseBody> {

    override fun accept(t: ResponseBody?) {
        ThanosEventReporter.reportAssignment(
                eventName = ThanosEventEnum.SubmitAssignmentSucceed,
                studentAssignmentId = studentAssignmentId
        )
    }
}
