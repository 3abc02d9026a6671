/*
 * Runs from doFinally and sends whatever TraceItems were collected, possibly none, to
 * ThanosEventReporter.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.module.setting.activity.TraceItem
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.functions.Action

/** 处理结束 */
internal class TraceReportAction(private val traceItems: List<TraceItem>) : Action {

    override fun run() {
        ThanosEventReporter.reportDebugNetwork(traceItems)
    }

}
