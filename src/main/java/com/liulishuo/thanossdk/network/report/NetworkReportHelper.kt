/*
 * Runs a network diagnosis for a list of hosts and assembles the results into a
 * NetworkDiagnosisReport builder. makeReport checks the feature gate, a shared busy flag and a
 * minimum gap, then queues one job on a single background thread. For each host the job collects
 * local and HTTP DNS lookups, an ICMP ping, a TCP connect ping and a TTL-stepped ping trace, after
 * a single device network snapshot taken first. The ping and trace steps start system ping
 * processes through execCommand and parse their text output into records. Progress and completion
 * callbacks are posted to the main thread.
 */
package com.liulishuo.thanossdk.network.report

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import com.liulishuo.thanossdk.ContextUtils
import com.liulishuo.thanossdk.networkReportHosts
import com.liulishuo.thanossdk.readValue
import com.liulishuo.thanossdk.api.ThanosApiImpl
import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.network.dns.provider.AccountKeyDnsProvider
import com.liulishuo.thanossdk.network.dns.provider.AliYunDnsProvider
import com.liulishuo.thanossdk.network.dns.provider.BaiShanYunDnsProvider
import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.NetworkUtils
import okhttp3.OkHttpClient
import thanos.DeviceNetworkInfo
import thanos.NetworkDNSReport
import thanos.NetworkDiagnosisReport
import thanos.NetworkPingReport
import thanos.NetworkTraceRouteReport
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

class NetworkReportHelper {

    companion object {
        /**
         * 30 * 60 * 1000 = 1,800,000 ms, so a gated report is refused for thirty minutes after the
         * last one started.
         */
        const val MIN_REPORT_GAP_MS: Long = 30 * 60 * 1000

        private const val MAX_HOP_COUNT = 30
        private const val RETRY_COUNT = 3
        private const val PING_COUNT = 5
        private const val PING_PACKET_BYTES = 56
        private const val PING_TIMEOUT_MS = 5 * 1000
        private const val TCP_PACKET_BYTES = 56
        private const val TRACE_TIMEOUT_MS = 5 * 1000
        private const val DEFAULT_PORT = 80
        private const val TCP_TIMEOUT_MS = 5 * 1000

        /**
         * The companion holds the executor, last report time and busy flag, so every
         * NetworkReportHelper instance shares them, and queued jobs run one at a time in
         * submission order.
         */
        private val executorService = Executors.newSingleThreadExecutor()
        /**
         * Starts at 0, so the first gated call always passes isTooFrequently, because the current
         * time minus 0 is far above the gap.
         */
        private var lastReportTime: Long = 0

        private var busyFlag = AtomicBoolean(false)

        val defaultDomains = listOf(
            "api-one.example", "api-two.example", "static-one.example",
            "static-two.example", "static-three.example",  "baidu.com", "google.com",
        )

    }

    /**
     * Posts callbacks to the main looper; each instance has its own handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns true only when a job was queued. When the feature gate is off it returns false
     * without calling errorCallBack; BUSY and TOO_FREQUENTLY are reported through errorCallBack.
     */
    fun makeReport(
        progressCallBack: ((progress: Int) -> Unit)? = null,
        errorCallBack: ((error: NetworkReportError) -> Unit)? = null,
        completeCallBack: (() -> Unit)? = null,
        needGap: Boolean
    ): Boolean {
        if (!FeatureGate.isNetworkDiagnosisReportAllowed()) {
            return false
        }
        if (isBusy()) {
            errorCallBack?.invoke(NetworkReportError.BUSY)
            return false
        }
        // The frequency check applies only when needGap is true; an ungated call still updates
        // lastReportTime below.
        if (needGap && isTooFrequently()) {
            errorCallBack?.invoke(NetworkReportError.TOO_FREQUENTLY)
            return false
        }
        // hosts from the remote config, falling back to the built-in list
        val domains: Collection<String> =
            (ThanosApiManager.getApi() as? ThanosApiImpl)?.config?.readValue(networkReportHosts) as Set<String>?
                ?: defaultDomains
        // The flag and timestamp are set before the job is queued, so a run that later fails still
        // counts toward the gap.
        busyFlag.set(true)
        lastReportTime = System.currentTimeMillis()
        val reportBuilder = NetworkDiagnosisReport.Builder()
        executorService.submit(Runnable {
            try {
            // One device step plus four steps per host: with the seven default hosts that is 29
            // steps, so the first update reports 1 * 100 / 29 = 3 and the last reports 100.
            val totalSteps = domains.size * 4 + 1
            var finishedSteps = 0
            fun updateProgress() {
                finishedSteps++
                progressCallBack?.invokeOnMainThread(finishedSteps * 100 / totalSteps)
            }

            (ContextUtils.getApplicationContext()?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.let {
                // Skipped without error when there is no application context or telephony service,
                // but the progress step still counts.
                reportBuilder.device_network_info(offerDeviceNetworkInfo(it))
            }
            updateProgress()

            // Hosts are probed one after another on the single worker thread, so a slow host
            // delays all later ones.
            domains.forEach { domain ->
                reportBuilder.network_dns_reports.add(offerLocalDNSReport(domain))
                reportBuilder.network_dns_reports.addAll(offerHttpDNSReport(domain))
                updateProgress()

                offerPingReportByICMP(
                    domain = domain,
                    sendBytesLength = PING_PACKET_BYTES,
                    timeOut = PING_TIMEOUT_MS
                )?.let {
                    reportBuilder.network_ping_reports.add(it)
                }
                updateProgress()

                reportBuilder.network_ping_reports.add(
                    offerPingReportByTCP(
                        domain = domain,
                        port = DEFAULT_PORT,
                        timeOut = TCP_TIMEOUT_MS,
                    )
                )
                updateProgress()

                reportBuilder.network_traceroute_reports.add(
                    offerTraceRoute(
                        domain = domain,
                        sendBytesLength = TCP_PACKET_BYTES,
                        packetCount = RETRY_COUNT,
                        timeOut = TRACE_TIMEOUT_MS
                    )
                )
                updateProgress()
            }
            } finally {

            // Runs in finally, so the busy flag is cleared and completion is posted even if a step
            // throws.
            busyFlag.set(false)
            completeCallBack?.let { callback ->
                mainHandler.post { callback() }
            }
            }
        })
        return true
    }

    /**
     * A lookup failure is swallowed, giving a LOCAL report for the domain with no addresses.
     */
    private fun offerLocalDNSReport(domain: String): NetworkDNSReport {
        return NetworkDNSReport.Builder().apply {
            this.domain = domain
            try {
                InetAddress.getAllByName(domain).forEach {
                    ips.add(it.hostAddress)
                }
            } catch (e: Exception) {

            }
            this.dns_type = NetworkDNSReport.DNSType.LOCAL
        }.build()
    }

    /**
     * Queries three HTTP DNS providers that share one OkHttpClient builder and yields one HTTP
     * report per provider, in list order.
     */
    fun offerHttpDNSReport(domain: String): List<NetworkDNSReport> {
        val httpClient = OkHttpClient.Builder()
        return listOf(
            AccountKeyDnsProvider(
                okHttpClientBuilder = httpClient,
                accountId = "<DNS_ACCOUNT_ID>",
                secretKey = "<DNS_SECRET_KEY>",
            ),
            BaiShanYunDnsProvider(
                okHttpBuilder = httpClient
            ),
            AliYunDnsProvider(
                okHttpBuilder = httpClient,
                id = "<ALIYUN_ACCOUNT_ID>"
            )
        ).map { dnsProvider ->
            val result = dnsProvider.query(domain)
            NetworkDNSReport.Builder()
                .dns_type(NetworkDNSReport.DNSType.HTTP)
                .domain(domain)
                .http_dns_service_address(dnsProvider.getHost()).apply {
                    // Addresses are copied only when the query succeeded and returned at least
                    // one; otherwise the report keeps the domain and service host with an empty
                    // address list.
                    if (result.isSuccess && !result.ips.isNullOrEmpty()) {
                        ips = result.ips!!.toMutableList()
                    }
                }
                .build()
        }
    }


    /**
     * Sends TTL-limited pings with TTL 1, 2, 3 and so on, up to MAX_HOP_COUNT, with packetCount
     * probes per hop; each hop becomes one hop record.
     */
    private fun offerTraceRoute(
        domain: String,
        sendBytesLength: Int,
        packetCount: Int,
        timeOut: Int,
    ): NetworkTraceRouteReport {

        val networkTraceRouteReportBuilder = NetworkTraceRouteReport.Builder().apply {
            this.original_address(domain).packet_bytes_length(sendBytesLength)
                .packet_count(packetCount)
            try {
                this.ip_address(InetAddress.getByName(domain).hostAddress)
            } catch (e: Exception) {
                // An unresolved domain still produces a trace, with an empty target address.
                this.ip_address("")
            }
        }

        // Overwritten by every probe, so only the last probe of a hop decides whether the trace
        // stops there.
        var isGranted = false
        for (i in 0 until MAX_HOP_COUNT) {
            val traceRouteHopRecord =
                NetworkTraceRouteReport.TraceRouteHopRecord.Builder()
            repeat(packetCount) {
                val traceRouteRecord = NetworkTraceRouteReport.TraceRouteRecord.Builder()
                val startTime = System.nanoTime()
                // -W takes whole seconds: 5000 ms becomes -W 5, and -t sets the TTL for this hop.
                val cmdOut = execCommand(
                    "ping -n -s $sendBytesLength -W ${timeOut / 1000} " +
                            "-t ${i + 1} -c 1 $domain"
                )
                val durationUsec = (System.nanoTime() - startTime) / 1000
                // A null command result counts as not reached and leaves the record builder
                // untouched.
                isGranted = cmdOut?.run {
                    transformTraceResult(traceRouteRecord)
                } ?: false
                traceRouteRecord.apply {
                    // The measured duration includes process start-up and is stored only for
                    // probes that got a reply.
                    if (is_finished == true) {
                        duration_usec = durationUsec
                    }
                }
                traceRouteHopRecord.records.add(traceRouteRecord.build())
            }
            networkTraceRouteReportBuilder.records.add(traceRouteHopRecord.build())
            if (isGranted) break
        }
        // Records the number of hops actually probed, which is below MAX_HOP_COUNT when an earlier
        // hop ended the loop.
        networkTraceRouteReportBuilder.max_hop_count = networkTraceRouteReportBuilder.records.size
        return networkTraceRouteReportBuilder.build()
    }

    /**
     * Returns null when the ping process yields no output or throws, and makeReport then adds no
     * ICMP record for that host.
     */
    private fun offerPingReportByICMP(
        domain: String,
        sendBytesLength: Int,
        timeOut: Int
    ): NetworkPingReport? {
        return execCommand(
            "ping -c $PING_COUNT -s $sendBytesLength " +
                    "-W ${timeOut / 1000} $domain"
        )?.let {
            it.transformPingResult(domain, sendBytesLength)
        }
    }

    /**
     * Each of the PING_COUNT attempts opens a fresh socket; the time between starting and
     * finishing connect becomes the record time in microseconds.
     */
    private fun offerPingReportByTCP(
        domain: String,
        port: Int,
        timeOut: Int
    ): NetworkPingReport {
        return NetworkPingReport.Builder()
            .original_address(domain)
            .port(port)
            .apply {
                try {
                    ip_address = InetAddress.getByName(domain).hostAddress
                } catch (e: Exception) {
                    ip_address = ""
                }
            }.apply {
                repeat(PING_COUNT) {
                    val pingRecordBuilder = NetworkPingReport.PingRecord.Builder()

                    try {
                        val startTime = System.nanoTime()
                        val client = Socket()
                        client.connect(InetSocketAddress(domain, port), timeOut)

                        pingRecordBuilder.is_finished = true
                        pingRecordBuilder.time_usec =
                            (System.nanoTime() - startTime) / 1000
                        client.close()
                    } catch (e: Exception) {
                        // When the exception has no message, the error code names the exception
                        // class instead.
                        pingRecordBuilder.is_finished(false)
                            .error_code(
                                e.message
                                    ?: "exception type = ${e.javaClass.name}, error msg null"
                            )

                    }

                    records.add(pingRecordBuilder.build())
                }
            }.build()
    }


    /**
     * Runs the command and returns its output lines. Standard output is read to the end first and
     * returned if it has any lines; only then is standard error read. It returns null when both
     * are empty or on any exception, and the process is destroyed in every case.
     */
    private fun execCommand(
        command: String,
    ): CommandOutPut? {
        var proc: Process? = null
        return try {
            proc = Runtime.getRuntime().exec(command)

            BufferedReader(InputStreamReader(proc.inputStream)).readLines().run {
                if (this.isNotEmpty()) {
                    return CommandOutPut(this, null)
                }
            }
            BufferedReader(InputStreamReader(proc.errorStream)).readLines().run {
                if (this.isNotEmpty()) {
                    return CommandOutPut(null, this)
                }
            }
            null
        } catch (e: Exception) {
            null
        } finally {
            proc?.destroy()
        }
    }

    /**
     * Fills one trace record from a single ping's output. The returned flag is true only when a
     * line has both icmp_seq and ttl, meaning a reply came back rather than a TTL-exceeded notice,
     * and offerTraceRoute stops the trace on that flag.
     */
    private fun CommandOutPut.transformTraceResult(
        traceRouteRecordBuilder: NetworkTraceRouteReport.TraceRouteRecord.Builder
    ): Boolean {

        // Stays true when no line matched any known form, which the check below records as a
        // timeout.
        var retry = true
        var timeout = false

        successPrintln?.forEach {
            when {
                it.contains("Time to live exceeded") -> {
                    retry = false
                    traceRouteRecordBuilder.is_finished(true).rout_ip_address(retrieveIpAddress(it))
                }

                it.contains("icmp_seq") && it.contains("ttl") -> {
                    retry = false
                    timeout = true
                    traceRouteRecordBuilder.is_finished(true).rout_ip_address(retrieveIpAddress(it))
                }

                // Lines are handled in order, so a later matching line overwrites fields set by an
                // earlier one.
                it.startsWith("ping:") -> {
                    retry = false
                    traceRouteRecordBuilder.is_finished(false).error_code(
                        it.replace("ping:", "")
                    )
                }


            }
        }
        errorPrintln?.forEach {
            when {
                it.startsWith("ping:") -> {
                    retry = false
                    traceRouteRecordBuilder.is_finished(false).error_code(it.replace("ping:", ""))
                }
            }
        }

        if (retry) {
            traceRouteRecordBuilder.is_finished(false).error_code(
                "Request timed out"
            )
        }
        return timeout
    }

    /**
     * Turns multi-line ping output into one report: reply lines become successful records, lines
     * starting with ping: become error records, and all other lines are ignored.
     */
    private fun CommandOutPut.transformPingResult(
        domain: String,
        sendBytesLength: Int,
    ): NetworkPingReport {
        val cmdOut = this

        return NetworkPingReport.Builder()
            .original_address(domain)
            .send_bytes_length(sendBytesLength)
            .apply {
                try {
                    ip_address = InetAddress.getByName(domain).hostAddress
                } catch (e: Exception) {
                    ip_address = ""
                }
            }
            .apply {
                cmdOut.successPrintln?.forEach {
                    when {
                        it.contains("icmp_seq") && it.contains("ttl") -> {
                            retrievePingContent(it, this)
                        }
                        it.startsWith("ping:") -> {
                            retrievePingError(it, this)
                        }
                    }
                }
                cmdOut.errorPrintln?.forEach {
                    when {
                        it.startsWith("ping:") -> {
                            retrievePingError(it, this)
                        }
                    }
                }
                // Guarantees at least one record, so empty or unparsed output reads as a single
                // timeout with icmp_seq 0.
                if (records.isEmpty()) {
                    records.add(
                        NetworkPingReport.PingRecord.Builder()
                            .is_finished(false)
                            .error_code("Request timed out")
                            .icmp_seq(0).build()
                    )
                }
            }.build()
    }

    /**
     * For the sample line the groups are 64, 0, 48 and 23.306, so the record gets 64, 0, 48 and
     * 23.306 * 1000 = 23306, in that constructor order. Lines that do not match add nothing.
     */
    private fun retrievePingContent(input: String, builder: NetworkPingReport.Builder) {
        // 64 bytes from 203.0.113.53: icmp_seq=0 ttl=48 time=23.306 ms
        val matcher = Pattern.compile("(\\d+)[\\w.:\\s]*=(\\d+)[\\w.:\\s]*=(\\d+)[\\w.:\\s]*=(\\d+.?\\d*)")
            .matcher(input)
        if (matcher.find()) {
            builder.records.add(
                NetworkPingReport.PingRecord(
                    true,
                    "",
                    matcher.group(1).toIntOrZero(),
                    matcher.group(2).toIntOrZero(),
                    matcher.group(3).toIntOrZero(),
                    (matcher.group(4).toDoubleOrZero() * 1000).toLong(),
                )
            )
        }
    }

    /**
     * Numbers the error record one after the last record: after a record with icmp_seq 2 it gets
     * 3, and with no records or a null icmp_seq it gets 0. It always returns true.
     */
    private fun retrievePingError(input: String, builder: NetworkPingReport.Builder): Boolean {
        builder.records.lastOrNull()?.icmp_seq?.plus(1).apply {
            builder.records.add(
                NetworkPingReport.PingRecord.Builder()
                    .is_finished(false)
                    .error_code(input).icmp_seq(this ?: 0).build()
            )
        }
        return true
    }

    /**
     * Takes the first four dot-separated numbers as the address, then the first number after it as
     * the packet size, and sets both only when both are found.
     */
    @Deprecated(message = "not need use")
    fun retrievePingTitle(input: String, builder: NetworkPingReport.Builder) {
        val matcher = Pattern.compile("(\\d+.\\d+.\\d+.\\d+)").matcher(input)
        val ipAddress: String? = if (matcher.find()) matcher.group(1) else null
        if (ipAddress != null) {
            // first number after the ip address is the packet size
            val bytesMatcher = Pattern.compile("(\\d+)").matcher(input)
            if (bytesMatcher.find(input.indexOf(ipAddress) + ipAddress.length)) {
                builder.ip_address = ipAddress
                builder.send_bytes_length = bytesMatcher.group(1).toIntOrNull() ?: 0
            }
        }
    }

    /**
     * Returns the first four dot-separated numbers in the line, or an empty string when none
     * appear.
     */
    fun retrieveIpAddress(input: String): String {
        return Pattern.compile("(\\d+.\\d+.\\d+.\\d+)").matcher(input).run {
            when {
                this.find() -> {
                    this.group(1)
                }
                else -> ""
            }
        }
    }

    /**
     * Unparsable text becomes 0, so a bad field still yields a record instead of an exception.
     */
    fun String.toIntOrZero(): Int {
        return try {
            this.toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun String.toDoubleOrZero(): Double {
        return try {
            this.toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Uses less-than-or-equal, so a call exactly MIN_REPORT_GAP_MS after the last start is still
     * refused.
     */
    fun isTooFrequently(): Boolean {
        return System.currentTimeMillis() - lastReportTime <= MIN_REPORT_GAP_MS
    }

    fun isBusy(): Boolean {
        return busyFlag.get()
    }

    /**
     * Posts the call to the main looper, so progress arrives asynchronously and after the worker
     * has moved on.
     */
    fun ((progress: Int) -> Unit).invokeOnMainThread(progress: Int) {
        mainHandler.post { this@invokeOnMainThread.invoke(progress) }
    }

    /**
     * Snapshots the connection type, carrier, SIM codes and every non-loopback interface address
     * into a DeviceNetworkInfo.
     */
    private fun offerDeviceNetworkInfo(telephonyManager: TelephonyManager): DeviceNetworkInfo {
        return DeviceNetworkInfo.Builder().apply {
            state = DeviceNetworkInfo.NetworkState.fromValue(NetworkUtils.getNetworkType().value)
            carrier_name = NetworkUtils.getNetworkOperatorName()
            val networkOperator = telephonyManager.simOperator
            // The SIM operator string begins with a three-digit country code: "46001" splits into
            // "460" and "01". Strings of three characters or fewer leave both codes unset.
            if (networkOperator.length > 3) {
                mobile_country_code = networkOperator.substring(0, 3)
                mobile_network_code = networkOperator.substring(3)
            }
            iso_country_code = telephonyManager.simCountryIso
            radio_access_technology = NetworkUtils.getNetworkGeneration()
            val interfaceEnumeration = NetworkInterface.getNetworkInterfaces()
            while (interfaceEnumeration?.hasMoreElements() == true) {
                val networkInterface = interfaceEnumeration.nextElement()
                // Once any interface named tun0 or ppp0 is seen, use_vpn stays true for the rest
                // of the loop.
                use_vpn = use_vpn == true || networkInterface.name == "tun0" || networkInterface.name == "ppp0"
                val addresses = networkInterface.inetAddresses

                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        val hostAddress = address.hostAddress
                        if (hostAddress != null) {
                            val isIPV4 = address is Inet4Address
                            val hostVersion = if (isIPV4) "V4" else "V6"
                            // Keys look like "wlan0/V4". A second address of the same interface
                            // and version overwrites the first.
                            ip_config[networkInterface.name + "/" + hostVersion] = hostAddress
                        }
                    }
                }
            }
        }.build()
    }

    /**
     * Holds either standard output or standard error lines; execCommand fills at most one of the
     * two.
     */
    data class CommandOutPut(
        val successPrintln: List<String>? = null,
        val errorPrintln: List<String>? = null
    )

}
