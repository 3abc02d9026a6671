/*
 * Turns a host name into a TraceItem for an Rx map. It resolves the host through LingoDnsProvider
 * and times the lookup, then measures a TCP connect to the first address, running traceroute only
 * when that connect fails.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.module.setting.activity.IpResult
import com.liulishuo.kion.module.setting.activity.TraceItem
import com.liulishuo.kion.util.dns.LingoDnsProvider
import io.reactivex.functions.Function

/** 生成连接耗时数据 */
internal object HostTraceMapper : Function<String, TraceItem> {

    override fun apply(host: String): TraceItem {
        val ipResults = mutableListOf<IpResult>()
        kotlin.run {
            val NITime = System.currentTimeMillis()
            // Only the first address is used, and an empty result leaves inetAddress null, so
            // measureLatency returns -1.
            val array = LingoDnsProvider.dns().lookup(host)
            val inetAddress = array.firstOrNull()
            val NIDnsTime = System.currentTimeMillis()
            val connectTime = NetworkTracer.measureLatency(inetAddress)
            var tracerouteInfo: String? = null
            if (connectTime == -1L) {
                tracerouteInfo = NetworkTracer.runTraceroute(inetAddress?.hostAddress)
            }
            ipResults.add(
                    IpResult(inetAddress?.hostAddress, NIDnsTime - NITime, connectTime, tracerouteInfo)
            )
        }
        return TraceItem(host, ipResults)
    }

}
