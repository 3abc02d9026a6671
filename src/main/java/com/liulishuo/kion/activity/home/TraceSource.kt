/*
 * Runs for one host when the Single is subscribed. It resolves the host through LingoDnsProvider
 * and times the lookup, then measures connect latency to the first address. It runs the bundled
 * traceroute only when that connect fails, and emits one TraceItem holding a single IpResult.
 */
package com.liulishuo.kion.activity.home

import com.liulishuo.kion.util.dns.LingoDnsProvider
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File

class TraceSource(
        private val host: String,
        private val activity: DebugNetworkActivity) : SingleOnSubscribe<TraceItem> {

    override fun subscribe(traceItem: SingleEmitter<TraceItem>) {
        val result = mutableListOf<IpResult>()

        val ipLatencyMeasure = ConnectLatencyMeasure
        val tracerouteFun = TraceRouteFunction()

        val dnsStart = System.currentTimeMillis()
        val lookup = LingoDnsProvider.dns().lookup(host)
        // first() throws on an empty lookup, and Single.create routes a thrown exception to
        // onError, which TraceObserver only logs.
        val address = lookup.first()
        val dnsLatency = System.currentTimeMillis() - dnsStart
        val connectLatency = ipLatencyMeasure(address)
        val traceroute = if (connectLatency == -1L) {
            tracerouteFun(address?.hostAddress)
        } else {
            null
        }

        result.add(IpResult(address?.hostAddress, dnsLatency, connectLatency, traceroute))
        traceItem.onSuccess(TraceItem(host, result))
    }

    inner class TraceRouteFunction : (String?) -> String {
        override fun invoke(ip: String?) = ip?.let {
            val traceRoute = File(activity.applicationInfo.nativeLibraryDir, "traceroute.so")
            // Marks the binary in nativeLibraryDir as executable before ProcessBuilder starts it
            // with the option -w 1.
            traceRoute.setExecutable(true)
            val start = ProcessBuilder(traceRoute.absolutePath, "-w", "1", ip).start()
            // Stdout is read to the end before waitFor, so the call blocks until traceroute closes
            // its output. A null ip yields an empty string.
            val readText = start.inputStream.bufferedReader().readText()
            start.waitFor()
            readText
        } ?: ""
    }
}
