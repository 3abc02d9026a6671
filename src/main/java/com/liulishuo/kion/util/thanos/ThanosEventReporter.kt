/*
 * Builds typed Thanos event objects from call arguments and sends each one as a single log line
 * through ThanosManager.track with the tag Thanos. The line holds a category label, an arrow and
 * the event's JSON. The network debug report also goes to BuglyReporter with the same JSON.
 */
package com.liulishuo.kion.util.thanos

import com.liulishuo.kion.module.setting.activity.TraceItem
import com.liulishuo.kion.util.sdk.bugly.BuglyReporter
import com.liulishuo.kion.util.thanos.event.DebugNetworkThanosEvent
import com.liulishuo.kion.util.thanos.event.ErrorThanosEvent
import com.liulishuo.kion.util.thanos.event.SimpleThanosEvent
import com.liulishuo.kion.util.thanos.event.assignment.AssignmentThanosEvent
import com.liulishuo.kion.util.thanos.event.assignment.BoosterThanosEvent
import com.liulishuo.kion.util.thanos.event.base.BaseThanosEvent

object ThanosEventReporter {
    fun reportSimple(eventName: ThanosEventEnum) {
        send("Simple", SimpleThanosEvent(eventName))
    }

    fun reportDebugNetwork(traceItemList: List<TraceItem>) {
        val t = DebugNetworkThanosEvent(traceItemList)
        send("DebugNetwork", t)
        BuglyReporter.reportMessage(t.toJson())
    }

    fun reportBooster(
        eventName: ThanosEventEnum,
        studentShsebpId: String? = "",
        questionId: String? = null,
        requestId: String? = null,
        fileSize: Long? = null,
        throwable: Throwable? = null,
        message: String? = null
    ) {
        val e = BoosterThanosEvent(eventName)
        e.studentShsebpId = studentShsebpId
        e.questionId = questionId
        e.requestId = requestId
        e.fileSize = fileSize
        // When throwable is null this still yields the text "null, cause = null", so errorMsg is
        // never null.
        e.errorMsg = throwable?.toString() + ", cause = " + throwable?.cause
        e.message = message
        // Booster events go out under the Assignment label, the same as assignment events.
        send("Assignment", e)
    }

    fun reportAssignment(
        eventName: ThanosEventEnum,
        studentAssignmentId: String? = "",
        questionId: String? = null,
        requestId: String? = null,
        fileSize: Long? = null,
        throwable: Throwable? = null,
        message: String? = null
    ) {
        val e = AssignmentThanosEvent(eventName)
        e.studentAssignmentId = studentAssignmentId
        e.questionId = questionId
        e.requestId = requestId
        e.fileSize = fileSize
        e.errorMsg = throwable?.toString() + ", cause = " + throwable?.cause
        e.message = message
        send("Assignment", e)
    }

    fun reportError(eventName: ThanosEventEnum, message: String? = "", detail: String? = "") {
        send("Error", ErrorThanosEvent(eventName, message, detail))
    }

    /**
     * track's code, source and detail keep their defaults here, so every event goes out with code
     * -1 and with source and detail set to "unknown".
     */
    private fun send(tag: String, event: BaseThanosEvent) {
        ThanosManager.track("Thanos", tag + " ==> " + event.toJson())
    }
}
