/*
 * Probes reachability of a fixed host list and reports the results. startTracing maps each host
 * through HostTraceMapper on the io scheduler and TraceItemCollector fills a shared list.
 * doFinally passes that list to TraceReportAction after completion or error.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.module.setting.activity.TraceItem
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * 网络耗时工具
 */
object NetworkTracer {

    private val defaultHosts = arrayListOf(
            "media.assets-host.example",
            "media00.assets-host.example",
            "api.app-host.example",
            "www.vendor-site.example",
            "www.baidu.com"
    ).also {
        // The algorithm host is inserted at index 0, so it is probed first.
        it.add(0, UriUtils.getHostFromUrl(EnvResolver.getAlgorithmUrl()))
    }

    /** 生成 TraceItem 的可订阅对象 */
    private fun buildTraceObservable(hosts: List<String>): Observable<TraceItem> {
        return Observable
                .fromIterable(hosts)
                .map(HostTraceMapper)
    }

    /**
     * 对预设域名测速并上报
     */
    fun startTracing() {
        val traceItems = mutableListOf<TraceItem>()
        buildTraceObservable(defaultHosts)
                .subscribeOn(Schedulers.io())
                .doFinally(TraceReportAction(traceItems))
                .subscribe(TraceItemCollector(traceItems))
    }

    //traceroute -w 1 host
    internal fun runTraceroute(host: String?): String {
        // A null host, as when DNS found nothing, returns an empty string without launching a
        // process.
        if (host != null) {
            val traceroute = File(KionApplicationContext.application.applicationInfo.nativeLibraryDir, "traceroute.so")
            traceroute.setExecutable(true)
            val arrayOf = arrayOf(traceroute.absolutePath, "-w", "1", host)

            // Output is read to the end before waitFor, so this call blocks until traceroute
            // exits.
            return ProcessBuilder(*arrayOf).start().run {
                inputStream.bufferedReader().readText().also {
                    waitFor()
                }
            }
        }
        return ""
    }

    /**
     * Returns the milliseconds taken to connect to port 80 with a 5000 ms timeout and write one
     * byte, or -1 for a null address or any exception; a start of 1000 and an end of 1042 give 42.
     */
    internal fun measureLatency(inetAddress: InetAddress?): Long {
        if (inetAddress == null) return -1
        return try {
            Socket().use {
                it.tcpNoDelay = true
                val start = System.currentTimeMillis()
                it.connect(InetSocketAddress(inetAddress, 80), 5000)
                it.getOutputStream().write(0)
                it.getOutputStream().flush()
                val end = System.currentTimeMillis()
                end - start
            }
        } catch (e: Exception) {
            -1
        }
    }
}
