/*
 * Collects timing, size, connection and error details for each OkHttp call and sends one encoded
 * NetworkMetrics message per call. The companion's create() builds a listener with fresh builders,
 * or returns EventListener.NONE when the feature gate is closed. OkHttp callbacks fill the per-hop
 * transaction builders, and each finished hop (responseBodyEnd, or callFailed) is appended to the
 * shared NetworkMetrics builder. On a redirect the hop builders are replaced, so one message can
 * hold several transactions. A static list of live listeners lets a foreground-to-background
 * signal mark every in-flight call.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.intercept.ResultCallback
import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.network.report.ReportCompanionHolder
import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.NetworkUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okio.ByteString
import thanos.NetworkMetrics
import thanos.NetworkTransactionMetrics
import thanos.NetworkTransactionMetricsCommonSize
import thanos.NetworkTransactionMetricsRequest
import thanos.NetworkTransactionMetricsResponse
import thanos.Thanos
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * The hop builders are vars because a redirect swaps them for new ones; isRedirect,
 * isSameConnection and isReusedConnection carry state from one hop to the next;
 * isSendNetworkMetrics guards the single send; mRedirectSum counts redirect hops.
 */
class HttpEventListener(
    private val mNetworkMetricsBuilder: NetworkMetrics.Builder,
    private var mNetworkTransactionMetricsBuilder: NetworkTransactionMetrics.Builder,
    private var mNetworkTransactionMetricsRequestCommonSizeBuilder: NetworkTransactionMetricsCommonSize.Builder,
    private var mNetworkTransactionMetricsResponseCommonSizeBuilder: NetworkTransactionMetricsCommonSize.Builder,
    private var mNetworkTransactionMetricsRequestBuilder: NetworkTransactionMetricsRequest.Builder,
    private var mNetworkTransactionMetricsResponseBuilder: NetworkTransactionMetricsResponse.Builder,
    private var isRedirect: Boolean,
    private var isSameConnection: Boolean,
    private var isReusedConnection: Boolean,
    private var isSendNetworkMetrics: Boolean,
    private var mRedirectSum: Int
) : EventListener() {
    /**
     * Holds the Location header of a redirect response; the next requestHeadersStart uses it as
     * the hop URL and then clears it.
     */
    private var redirectUrl: String? = null

    /**
     * Each listener stays in activeListeners until callEnd or callFailed removes it, so onResult
     * can reach it while the call runs.
     */
    init {
        activeListeners.add(this)
    }

    /**
     * The companion is itself the ResultCallback passed to the API in register(), so onResult is
     * only called after register() has run.
     */
    companion object : ResultCallback {
        private var TAG: String = "HttpEventListener"

        fun getTag() = this.TAG

        /**
         * Synchronized because OkHttp callbacks and the foreground callback can run on different
         * threads; iteration still needs the explicit lock taken in onResult.
         */
        private val activeListeners = Collections.synchronizedList(mutableListOf<HttpEventListener>())

        fun register() {
            ThanosApiManager.getApi().setListener(this)
        }

        /**
         * Only a switch to background changes anything; returning to foreground does not reset the
         * flag, so a call that was live during any background period is reported as background.
         */
        override fun onResult(isForeground: Boolean) {
            if (!isForeground) {
                synchronized(activeListeners) {
                    activeListeners.forEach { listener ->
                        listener.mNetworkMetricsBuilder.app_on_background(true)
                    }
                }
            }
        }

        /**
         * app_on_background starts from the current foreground state, and the overall start
         * timestamp is taken here, when OkHttp asks for the listener. The call is only read for
         * the log line and may be null.
         */
        fun create(call: Call?): EventListener {
            return if (FeatureGate.isNetworkMetricsAllowed()) {
                HttpEventListener(NetworkMetrics.Builder().app_on_background(!ThanosApiManager.getApi().isApplicationForeground()).apply {
                    request_start_timestamp_usec(TimeUtils.getMicroSecondTime())
                }.also {
                    ThanosSelfLog.i(getTag()){"callUrl = ${call?.request()?.url()}"}
                }, NetworkTransactionMetrics.Builder(),NetworkTransactionMetricsCommonSize.Builder(),
                    NetworkTransactionMetricsCommonSize.Builder(),NetworkTransactionMetricsRequest.Builder(),
                    NetworkTransactionMetricsResponse.Builder(),false,false,false,
                    false,0)
            } else {
                EventListener.NONE
            }
        }
    }

    /**
     * Turns a millisecond timestamp into a readable local date string for the staging log.
     */
    private fun timeStamp2Date(timestamp: Long): String {
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.CHINA
        )
        return simpleDateFormat.format(Date(timestamp))
    }

    /**
     * Logs the built message and a readable breakdown, only when staging logging is on. Each
     * duration divides both microsecond stamps by 1000 before subtracting, and missing stamps
     * count as 0: start 1_000_000 and end 1_250_500 give 1000 and 1250, so 250ms; a reused
     * connection with zeroed DNS stamps shows 0ms.
     */
    private fun printNetwork(metrics: NetworkMetrics) {
        ThanosSelfLog.i(TAG) { "$metrics" }
        ThanosSelfLog.i(TAG) {
            val sb = StringBuilder("\n")
            sb.append("Timing:\n")
            sb.append("任务总耗时:  ${(makeNull2Zero(metrics.request_end_timestamp_usec) / 1000
                    - makeNull2Zero(metrics.request_start_timestamp_usec) / 1000)})ms\n")
            sb.append("app_on_background：${metrics.app_on_background} \n")
            metrics.network_transaction_metrics.forEach {
                sb.append("   当前请求: ${it.request?.url}\n")
                sb.append("   开始请求时间: ${timeStamp2Date(makeNull2Zero(it.fetch_start_timestamp_usec) / 1000)}\n")
                sb.append("   DNS 解析耗时: ${(makeNull2Zero(it.dns_end_lookup_timestamp_usec) / 1000
                        - makeNull2Zero(it.dns_start_lookup_timestamp_usec) / 1000)}ms\n")
                sb.append("   TCP 建连耗时(包括 TLS 握手时间): ${(makeNull2Zero(it.tcp_end_timestamp_usec) / 1000
                        - makeNull2Zero(it.tcp_start_timestamp_usec) / 1000)}ms\n")
                sb.append("   TLS 握手耗时: ${(makeNull2Zero(it.tls_end_timestamp_usec) / 1000
                        - makeNull2Zero(it.tls_start_timestamp_usec) / 1000)}ms\n")
                sb.append("   客户端发送HTTP请求到服务器所耗费的时间: ${(makeNull2Zero(it.request_end_timestamp_usec) / 1000
                        - makeNull2Zero(it.request_start_timestamp_usec) / 1000)}ms\n")
                // response_start comes from OkHttp's received-at time in milliseconds times 1000,
                // so this figure has millisecond resolution.
                sb.append("   响应报文首字节到达时间: ${(makeNull2Zero(it.response_start_timestamp_usec) / 1000
                        - makeNull2Zero(it.request_end_timestamp_usec) / 1000)}ms\n")
                sb.append("   客户端从开始接收数据到接收完所有数据的时间: ${(makeNull2Zero(it.response_end_timestamp_usec) / 1000
                        - makeNull2Zero(it.response_start_timestamp_usec) / 1000)}ms\n")
                sb.append("   当前请求网络耗时: ${(makeNull2Zero(it.response_end_timestamp_usec) / 1000
                        - makeNull2Zero(it.fetch_start_timestamp_usec) / 1000)}ms\n")
            }

            sb.toString()
        }
    }

    /**
     * Nullable builder fields and OkHttp values are read through these helpers so the sums and
     * differences never see null.
     */
    private fun makeNull2Zero(integer: Int?): Int {
        return if (integer == null) 0 else integer
    }

    private fun makeNull2Zero(l: Long?): Long {
        return if (l == null) 0 else l
    }

    /**
     * Fills required string fields with a fixed placeholder when OkHttp gives no value.
     */
    private fun makeNull2Unknown(s: String?): String {
        return s ?: "unknown"
    }

    /**
     * Builds the current hop: each common-size builder is built into its request or response, the
     * reuse flag is copied in, and the transaction is appended. Builders are only replaced on
     * redirect, so every call here appends the current hop's data once more.
     */
    private fun addNetworkTransactionMetrics() {
        mNetworkMetricsBuilder
            .network_transaction_metrics
            .add(mNetworkTransactionMetricsBuilder
                    .request(mNetworkTransactionMetricsRequestBuilder.common_size(mNetworkTransactionMetricsRequestCommonSizeBuilder.build()).build())
                    .response(mNetworkTransactionMetricsResponseBuilder.common_size(mNetworkTransactionMetricsResponseCommonSizeBuilder.build()).build())
                    .is_reused_connection(isReusedConnection)
                    .build()
            )
    }

    /**
     * The flag makes sending happen at most once per listener, even if both callFailed and callEnd
     * arrive.
     */
    private fun sendNetworkMetrics() {
        if (!isSendNetworkMetrics) {
            isSendNetworkMetrics = true
            // Only a NETWORK error records a failed URL, taken from the last appended transaction,
            // or an empty string when there is none.
            if (mNetworkTransactionMetricsResponseBuilder.error_type == NetworkTransactionMetricsResponse.ErrorType.NETWORK) {
                val url = mNetworkMetricsBuilder.network_transaction_metrics.lastOrNull()?.request?.url ?: ""
                ReportCompanionHolder.getInstance()?.recordFailedUrl(url)
            }
            // The overall end timestamp is taken at send time, together with the final redirect
            // count.
            val metric = mNetworkMetricsBuilder
                .redirect_count(mRedirectSum)
                .request_end_timestamp_usec(TimeUtils.getMicroSecondTime())
                .build().also {
                    if (ThanosSelfLog.isStagingEnabled()) {
                        printNetwork(it)
                    }
                }
            // The metric is encoded and wrapped as bytes in an outer Thanos envelope; the API
            // supplies the common property when it builds the message.
            ThanosApiManager.getApi().sendMessage {
                Thanos.Builder()
                    .common_property(it)
                    .message_name("NetworkMetrics")
                    .message_bytes(ByteString.of(*metric.encode()))
                    .build().encode()
            }
        }
    }

    /**
     * When the last response headers seen were a redirect, isRedirect is still true and nothing is
     * sent here; the listener still leaves the active list.
     */
    override fun callEnd(call: Call?) {
        if (!isRedirect) sendNetworkMetrics()
        activeListeners.remove(this)
    }

    /**
     * Request and network details are written again because the failure may happen before
     * requestHeadersStart ever ran for this hop.
     */
    override fun callFailed(call: Call?, ioe: IOException?) {
        mNetworkTransactionMetricsRequestBuilder
            .url(makeNull2Unknown(call?.request()?.url()?.toString()))
        mNetworkTransactionMetricsRequestBuilder
            .network_operator(NetworkUtils.getNetworkOperatorName())
        mNetworkTransactionMetricsRequestBuilder
            .network_state(NetworkUtils.getNetworkType())
        mNetworkTransactionMetricsRequestBuilder
            .radio_access_technology(NetworkUtils.getNetworkGeneration())
        mNetworkTransactionMetricsResponseBuilder
            .error_code(makeNull2Unknown(ioe?.toString()))
        // Classification: a canceled call whose InterruptedIOException text contains "timeout"
        // counts as NETWORK; any other canceled call is CANCEL; a failure on a call that is not
        // canceled is NETWORK.
        if (call?.isCanceled() == true && ioe != null) {
            if (ioe is InterruptedIOException) {
                //判断超时类型
                val exc = ioe.toString()
                if (exc.contains("timeout")) {
                    mNetworkTransactionMetricsResponseBuilder.error_type(NetworkTransactionMetricsResponse.ErrorType.NETWORK)
                } else {
                    mNetworkTransactionMetricsResponseBuilder.error_type(NetworkTransactionMetricsResponse.ErrorType.CANCEL)
                }
            } else {
                mNetworkTransactionMetricsResponseBuilder.error_type(NetworkTransactionMetricsResponse.ErrorType.CANCEL)
            }
        } else {
            mNetworkTransactionMetricsResponseBuilder
                .error_type(NetworkTransactionMetricsResponse.ErrorType.NETWORK)
        }
        // The failed hop is appended and the message sent at once, since callEnd is not relied on
        // after a failure.
        addNetworkTransactionMetrics()
        sendNetworkMetrics()
        activeListeners.remove(this)
    }

    /**
     * Runs once per call, so redirect hops get a new fetch start in dnsStart, connectionAcquired
     * or requestHeadersStart.
     */
    override fun callStart(call: Call?) {
        mNetworkTransactionMetricsBuilder
            .fetch_start_timestamp_usec(TimeUtils.getMicroSecondTime())
        // 默认为 None
        mNetworkTransactionMetricsResponseBuilder
            .error_type(NetworkTransactionMetricsResponse.ErrorType.NONE)
    }

    /**
     * The TCP span from connectStart to here also covers the TLS handshake, which OkHttp reports
     * between the two.
     */
    override fun connectEnd(call: Call?, address: InetSocketAddress?, proxy: Proxy?, protocol: Protocol?) {
        mNetworkTransactionMetricsBuilder
            .tcp_end_timestamp_usec(TimeUtils.getMicroSecondTime())
    }

    /**
     * Records the route that failed; if OkHttp then connects by another route, connectionAcquired
     * overwrites the ip and proxy values.
     */
    override fun connectFailed(call: Call?, address: InetSocketAddress?, proxy: Proxy?, protocol: Protocol?, ioe: IOException?) {
        mNetworkTransactionMetricsRequestBuilder
            .ip(makeNull2Unknown(address?.address?.hostAddress))
        mNetworkTransactionMetricsBuilder
            .is_proxy_connection(Proxy.NO_PROXY != proxy)
    }

    override fun connectStart(call: Call?, address: InetSocketAddress?, proxy: Proxy?) {
        mNetworkTransactionMetricsBuilder
            .tcp_start_timestamp_usec(TimeUtils.getMicroSecondTime())
    }

    /**
     * After a redirect the fetch start is reset so the new hop is timed on its own.
     */
    override fun connectionAcquired(call: Call?, connection: Connection?) {
        if (isRedirect) {
            mNetworkTransactionMetricsBuilder
                .fetch_start_timestamp_usec(TimeUtils.getMicroSecondTime())
        }
        // successCount above 0 means the connection already carried an exchange, so no DNS, TCP or
        // TLS events fire and those stamps are zeroed below. For other Connection types the flag
        // keeps its earlier value.
        if (connection is RealConnection) {
            //同个连接接口调用不会回调 dnsStart,dnsEnd,secureConnectStart,secureConnectEnd等
            //如果等于0 说明首次调用
            isReusedConnection = connection.successCount > 0
        }
        if (isReusedConnection) {
            mNetworkTransactionMetricsBuilder
                .dns_start_lookup_timestamp_usec(0)
                .dns_end_lookup_timestamp_usec(0)
                .tls_start_timestamp_usec(0)
                .tls_end_timestamp_usec(0)
                .tcp_start_timestamp_usec(0)
                .tcp_end_timestamp_usec(0)
        }
        // A null connection or route also compares unequal to NO_PROXY and is reported as a proxy
        // connection.
        mNetworkTransactionMetricsBuilder
            .is_proxy_connection(Proxy.NO_PROXY != connection?.route()?.proxy())
        mNetworkTransactionMetricsRequestBuilder
            .ip(makeNull2Unknown(connection?.route()?.socketAddress()?.address?.hostAddress))
    }

    /**
     * After a release, the next hop's timing comes from the connect events, not from
     * requestHeadersStart.
     */
    override fun connectionReleased(call: Call?, connection: Connection?) {
        isSameConnection = false
    }

    /**
     * For an IPv4 literal host the DNS stamps are zeroed, so no lookup time is reported.
     */
    override fun dnsEnd(call: Call?, domainName: String?, inetAddressList: MutableList<InetAddress>?) {
        if (NetworkUtils.isValidIpv4(domainName)) {
            //host 为ipv4 则dns 解析相关参数改为0
            mNetworkTransactionMetricsBuilder
                .dns_start_lookup_timestamp_usec(0)
                .dns_end_lookup_timestamp_usec(0)
        } else {
            //dnsEnd() called
            mNetworkTransactionMetricsBuilder
                .dns_end_lookup_timestamp_usec(TimeUtils.getMicroSecondTime())
        }
    }

    override fun dnsStart(call: Call?, domainName: String?) {
        //重定向，则请求起始时间重置
        if (isRedirect)
            mNetworkTransactionMetricsBuilder
                .fetch_start_timestamp_usec(TimeUtils.getMicroSecondTime())
        mNetworkTransactionMetricsBuilder
            .dns_start_lookup_timestamp_usec(TimeUtils.getMicroSecondTime())
    }

    /**
     * Request body size counts only bytes OkHttp reports as written; with no body this is never
     * called and the field stays null.
     */
    override fun requestBodyEnd(call: Call?, byteCount: Long) {
        mNetworkTransactionMetricsRequestCommonSizeBuilder
            .body_length(byteCount)
    }

    /**
     * Header length adds the length of the request tag's string form to the header byte count.
     */
    override fun requestHeadersEnd(call: Call?, request: Request?) {
        mNetworkTransactionMetricsRequestCommonSizeBuilder
            .header_length(makeNull2Zero(request?.headers()?.byteCount()) +
                    makeNull2Zero(request?.tag()?.toString()?.length))
    }

    /**
     * When the connection was kept from a previous hop, no DNS or connect events come, so the
     * fetch start is taken here instead.
     */
    override fun requestHeadersStart(call: Call?) {
        mNetworkTransactionMetricsBuilder
            .request_start_timestamp_usec(TimeUtils.getMicroSecondTime())
        //由于不会调用 dnsStart，dnsEnd等连接信息
        if (isSameConnection)
            mNetworkTransactionMetricsBuilder
                .fetch_start_timestamp_usec(TimeUtils.getMicroSecondTime())

        mNetworkTransactionMetricsRequestBuilder
            .network_operator(NetworkUtils.getNetworkOperatorName())
        mNetworkTransactionMetricsRequestBuilder
            .network_state(NetworkUtils.getNetworkType())
        mNetworkTransactionMetricsRequestBuilder
            .radio_access_technology(NetworkUtils.getNetworkGeneration())
        mNetworkTransactionMetricsRequestBuilder
            .url(makeNull2Unknown(call?.request()?.url()?.toString()))
        // The stored Location value replaces the call's URL because call.request() still returns
        // the first request, not the redirected one.
        redirectUrl?.let {
            mNetworkTransactionMetricsRequestBuilder.url(it)
            redirectUrl = null
        }
    }

    /**
     * Ends a hop: sizes are finished, the response total is header plus body length, and a
     * canceled call is marked CANCEL.
     */
    override fun responseBodyEnd(call: Call?, byteCount: Long) {
        mNetworkTransactionMetricsBuilder
            .response_end_timestamp_usec(TimeUtils.getMicroSecondTime())
        if (call?.isCanceled() == true) {
            mNetworkTransactionMetricsResponseBuilder.error_type(NetworkTransactionMetricsResponse.ErrorType.CANCEL)
        }
        mNetworkTransactionMetricsResponseCommonSizeBuilder
            .body_length(byteCount)
        mNetworkTransactionMetricsResponseCommonSizeBuilder
            .total_length(makeNull2Zero(mNetworkTransactionMetricsResponseCommonSizeBuilder.header_length)
                    + makeNull2Zero(mNetworkTransactionMetricsResponseCommonSizeBuilder.body_length))
        // isSameConnection is still true when an earlier hop on this listener finished without a
        // connection release in between, so this hop counts as reused.
        if (isSameConnection) isReusedConnection = true
        // Canceled hops are not appended here; callFailed appends and sends them.
        if (!(call?.isCanceled() == true)) addNetworkTransactionMetrics()
        isSameConnection = true
        // Example: A answers 302 to B. Hop A is appended, the builders are replaced and
        // mRedirectSum becomes 1; hop B is then appended, B's headers set isRedirect to false, and
        // callEnd sends two transactions with redirect_count 1.
        if (isRedirect) {
            mNetworkTransactionMetricsBuilder = NetworkTransactionMetrics.Builder()
            mNetworkTransactionMetricsRequestCommonSizeBuilder = NetworkTransactionMetricsCommonSize.Builder()
            mNetworkTransactionMetricsResponseCommonSizeBuilder = NetworkTransactionMetricsCommonSize.Builder()
            mNetworkTransactionMetricsRequestBuilder = NetworkTransactionMetricsRequest.Builder()
            mNetworkTransactionMetricsResponseBuilder = NetworkTransactionMetricsResponse.Builder()
            mRedirectSum++
        }
    }

    /**
     * Reads the trace header, protocol and redirect state; isRedirect set here decides what
     * happens in responseBodyEnd and callEnd.
     */
    override fun responseHeadersEnd(call: Call?, response: Response?) {
        mNetworkTransactionMetricsResponseBuilder
            .x_b3_trace_id(response?.header("X-B3-Traceid").let { makeNull2Unknown(it) })
        mNetworkTransactionMetricsBuilder
            .network_protocol_name(makeNull2Unknown(response?.protocol()?.name))
        isRedirect = response?.isRedirect == true
        if (isRedirect) {
            response?.header("Location")?.let {
                redirectUrl = it
            }
        }
        response?.apply {
            mNetworkTransactionMetricsBuilder
                .response_start_timestamp_usec(this.receivedResponseAtMillis() * 1000)
        }
        mNetworkTransactionMetricsResponseCommonSizeBuilder
            .header_length(makeNull2Zero(response?.headers()?.byteCount()))
        // A missing response gives code 0, which counts as an HTTP error like 404 or 500; 200 to
        // 399, redirects included, keep the earlier error type.
        val code = makeNull2Zero(response?.code())
        if (code < 200 || code >= 400) {
            mNetworkTransactionMetricsResponseBuilder.error_type(NetworkTransactionMetricsResponse.ErrorType.HTTP)
        }
        mNetworkTransactionMetricsResponseBuilder
            .error_code(makeNull2Unknown(response?.message()))
        mNetworkTransactionMetricsResponseBuilder
            .status_code(makeNull2Zero(response?.code()))
    }

    /**
     * Request headers and body have been written by now, so the request total and the request end
     * stamp are set; a missing body length counts as 0.
     */
    override fun responseHeadersStart(call: Call?) {
        mNetworkTransactionMetricsRequestCommonSizeBuilder
            .total_length(makeNull2Zero(mNetworkTransactionMetricsRequestCommonSizeBuilder.header_length)
                    + makeNull2Zero(mNetworkTransactionMetricsRequestCommonSizeBuilder.body_length))
        mNetworkTransactionMetricsBuilder
            .request_end_timestamp_usec(TimeUtils.getMicroSecondTime())
    }

    /**
     * Together with secureConnectStart this gives the TLS handshake span.
     */
    override fun secureConnectEnd(call: Call?, handshake: Handshake?) {
        mNetworkTransactionMetricsBuilder
            .tls_end_timestamp_usec(TimeUtils.getMicroSecondTime())
    }

    override fun secureConnectStart(call: Call?) {
        mNetworkTransactionMetricsBuilder
            .tls_start_timestamp_usec(TimeUtils.getMicroSecondTime())
    }
}
