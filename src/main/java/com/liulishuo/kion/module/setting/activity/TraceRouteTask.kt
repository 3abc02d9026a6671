/*
 * Probes one host as a Single source. It resolves the host through LingoDnsProvider, then times
 * the lookup and a TCP connect to port 80 of the first address. It emits one TraceItem holding a
 * single IpResult. A traceroute runs only when the connect measure returns -1.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.util.dns.LingoDnsProvider
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

internal class TraceRouteTask(private val host: String, private val activity: DebugNetworkActivity) : SingleOnSubscribe<TraceItem> {
    override fun subscribe(traceItem: SingleEmitter<TraceItem>) {
        val result = arrayListOf<IpResult>()
        val measureConnect = { ia: InetAddress? ->
            try {
                // -1 marks failure and stays -1 when the address is null or an exception is
                // thrown, for example a connect timeout after 5000 ms.
                var connectTime = -1L
                ia?.let {
                    Socket().use { socket ->
                        socket.tcpNoDelay = true
                        val startTime = System.currentTimeMillis()
                        socket.connect(InetSocketAddress(it, 80), 5000)
                        socket.getOutputStream().apply {
                            write(0)
                            flush()
                        }
                        connectTime = System.currentTimeMillis() - startTime

                    }
                    connectTime
                } ?: -1L
            } catch (e: Exception) {
                -1L
            }
        }

        val traceRoute = { ip: String? ->
            ip?.let {
                val file = File(activity.applicationInfo.nativeLibraryDir, "traceroute.so")
                file.setExecutable(true)
                // Runs traceroute.so from the native library directory with -w 1 and the IP. Its
                // whole stdout is read before waitFor so the process can finish writing.
                val processBuilder = ProcessBuilder(file.absolutePath, "-w", "1", ip)
                val process = processBuilder.start()
                val traceInfo = process.inputStream.bufferedReader().readText()
                process.waitFor()
                traceInfo
            } ?: ""
        }
        // lookupCost first holds the start time and then the elapsed time; for example, a start of
        // 1000 and an end of 1042 give 42 ms.
        var lookupCost = System.currentTimeMillis()
        val ia = LingoDnsProvider.dns().lookup(host).firstOrNull()
        lookupCost = System.currentTimeMillis() - lookupCost
        val connectCost = measureConnect(ia)

        val ipResult = IpResult(ia?.hostAddress, lookupCost, connectCost, if (connectCost == -1L) traceRoute(ia?.hostAddress) else null)
        result.add(ipResult)
        traceItem.onSuccess(TraceItem(host, result))
    }
}
