/*
 * Runs a network diagnosis over a set of domains on a background thread and fills a shared
 * NetworkDiagnosisReport builder. It adds device network info, then ICMP ping, traceroute, TCP
 * ping, local DNS and HTTP DNS results per domain. After each step it posts a progress percentage
 * to the main thread. It then hands the encoded report to the API writer, clears the helper's busy
 * flag and posts CompletionRunnable with this task. The builder is reached through reportRef, so
 * the caller keeps the same builder the task fills.
 */
package com.liulishuo.thanossdk.network.report

import android.content.Context
import android.telephony.TelephonyManager
import com.liulishuo.thanossdk.ContextUtils
import com.liulishuo.thanossdk.api.ThanosApiManager
import kotlin.jvm.internal.Ref
import okio.ByteString
import thanos.NetworkDiagnosisReport
import thanos.Thanos

internal class DiagnosisReportTask(
    private val helper: NetworkReportHelper,
    private val progressCallback: ((Int) -> Unit)?,
    private val reportRef: Ref.ObjectRef<NetworkDiagnosisReport.Builder>,
    private val domains: Collection<String>,
    val completionCallback: (() -> Unit)?
) : Runnable {

    override fun run() {
        // The telephony service is looked up from the application context and is only used to
        // collect device network info.
        val manager = ContextUtils.getApplicationContext()?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        var finishedPercent = 5
        progressCallback?.let {
            helper.invokeOnMainThread(it, finishedPercent)
        }

        reportRef.element.network_info = helper.offerDeviceNetworkInfo(manager)

        finishedPercent = 10
        progressCallback?.let {
            helper.invokeOnMainThread(it, finishedPercent)
        }

        // Each domain adds an equal integer share of this phase's 30 points, so domains must be
        // non-empty. With 3 domains each step adds 10, but with 7 it adds 4, so the phase reaches
        // only 28.
        val pingEachStepPercent = 30 / domains.size
        // mapNotNull drops domains whose ICMP ping yields null, while the traceroute and TCP lists
        // keep one entry per domain.
        reportRef.element.ping_reports = domains.mapNotNull {
            val report = helper.offerPingReportByICMP(it, 56, 5000)

            finishedPercent += pingEachStepPercent
            progressCallback?.let {
                helper.invokeOnMainThread(it, finishedPercent)
            }
            report
        }

        val traceRouteEachStepPercent = 30 / domains.size
        reportRef.element.trace_route_reports = domains.map {
            val report = helper.offerTraceRoute(it, 56, 3, 5000)

            finishedPercent += traceRouteEachStepPercent
            progressCallback?.let {
                helper.invokeOnMainThread(it, finishedPercent)
            }
            report
        }

        val tcpPingEachStepPercent = 15 / domains.size
        reportRef.element.tcp_ping_reports = domains.map {
            val report = helper.offerPingReportByTCP(it, 80, 5000)

            finishedPercent += tcpPingEachStepPercent
            progressCallback?.let {
                helper.invokeOnMainThread(it, finishedPercent)
            }
            report
        }

        reportRef.element.local_dns_reports = domains.map {
            helper.offerLocalDnsReport(it)
        }

        // The jump to 90 absorbs rounding in the shares. With 3 domains progress is 10 + 30 + 30 +
        // 15 = 85 before this.
        finishedPercent = 90
        progressCallback?.let {
            helper.invokeOnMainThread(it, finishedPercent)
        }

        // HTTP DNS can return several reports per domain, so they are appended to the builder's
        // list rather than mapped.
        domains.forEach {report ->
            reportRef.element.http_dns_reports.addAll(helper.offerHttpDNSReport(report))
        }
        finishedPercent = 100
        progressCallback?.let {
            helper.invokeOnMainThread(it, finishedPercent)
        }


        // The lambda receives the common property, encodes the built report and wraps its bytes in
        // a Thanos envelope named "NetworkDiagnosisReport".
        ThanosApiManager.api.writeProtoBytes { common ->
            val bytes = reportRef.element.build().encode()

            Thanos.Builder()
                .common_property(common)
                .message_name("NetworkDiagnosisReport")
                .message_bytes(ByteString.of(bytes, 0, bytes.size))
                .build()
                .encode()
        }

        // The busy flag is cleared before completion is posted, so code in the completion callback
        // already sees it as false.
        NetworkReportHelper.busyFlag.set(false)
        helper.mainHandler.post(CompletionRunnable(this))
    }
}
