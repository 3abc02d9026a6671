/*
 * Offers network reports to each listener registered on the API in turn. It does nothing unless
 * the current API listener is a ThanosApiImpl.
 */
package com.liulishuo.thanossdk.network.report

import com.liulishuo.thanossdk.api.ThanosApiImpl
import com.liulishuo.thanossdk.api.ThanosApiManager

object ReportTaskRunner: Runnable {
    
    override fun run() {
        val listener = ThanosApiManager.listener as? ThanosApiImpl

        // Stops at the first listener that reports success
        listener?.getNetworkReportListeners()?.forEach { reportListener ->
            if (reportListener.tryReport()) {
                return
            }
        }
    }
}
