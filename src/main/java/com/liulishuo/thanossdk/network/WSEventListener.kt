/*
 * Measures a WebSocket opening handshake by listening to OkHttp call events, with one listener per
 * call kept in a shared map keyed by the request's Sec-WebSocket-Key value. Each event callback
 * stamps a microsecond time into one handshake builder or stores url, ip, proxy use and failure
 * details in fields. collectionEnd removes the map entry and passes everything to
 * WebSocketMetricsCollector.recordHandshake. In this file only callFailed calls collectionEnd, so
 * on success something holding the listener, for example via get, must call it.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.TimeUtils
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response
import thanos.WebSocketHandshake
import thanos.WebSocketMetrics

class WSEventListener(private val sendSecValue: String) : EventListener() {

    private val mWsHandshakeBuilder: WebSocketHandshake.Builder = WebSocketHandshake.Builder()
    private var url: String = ""
    private var ip: String = ""
    /**
     * Starts as NONE, so a handshake that never reaches callFailed is reported without an error
     * type.
     */
    private var errorType: WebSocketMetrics.ErrorType? = WebSocketMetrics.ErrorType.NONE

    private var errorCode: String? = null
    private var isProxyConnection: Boolean = false

    companion object {
        /**
         * Shared by all listeners; an entry stays until collectionEnd removes it.
         */
        private val instances = mutableMapOf<String, WSEventListener>()

        internal fun get(sendSecValue: String): WSEventListener? {
            return instances[sendSecValue]
        }

        // Creates a listener keyed by the call's Sec-WebSocket-Key header, or NONE when metrics are off or the header is missing
        fun createListener(call: Call?): EventListener {
            if (!FeatureGate.isWebSocketMetricsAllowed()) {
                return NONE
            }
            val secWebSocketValue: String = call?.request()?.header("Sec-WebSocket-Key") ?: return NONE
            return WSEventListener(secWebSocketValue).apply {
                instances[secWebSocketValue] = this
            }
        }
    }

    private fun makeNull2Zero(a: Int?): Int {
        return a ?: 0
    }

    private fun makeNull2Zero(a: Long?): Long {
        return a ?: 0
    }

    private fun makeNull2Unknown(a: String?): String {
        return a ?: "unknown"
    }

    fun collectionEnd() {
        // A missing entry means this listener was already reported, so a second call records
        // nothing.
        if (!instances.containsKey(sendSecValue)) {
            return
        }
        instances.remove(sendSecValue)
        // The end time is taken when collection happens, not at a specific network event.
        mWsHandshakeBuilder.end_timestamp_usec = TimeUtils.getMicroSecondTime()
        WebSocketMetricsCollector.recordHandshake(
            sendSecValue, url, ip, isProxyConnection, mWsHandshakeBuilder, errorType, errorCode
        )
    }

    override fun connectStart(call: Call?, inetSocketAddress: InetSocketAddress?, proxy: Proxy?) {
        mWsHandshakeBuilder.tcp_start_timestamp_usec = TimeUtils.getMicroSecondTime()
    }

    override fun connectEnd(
        call: Call?,
        inetSocketAddress: InetSocketAddress?,
        proxy: Proxy?,
        protocol: Protocol?
    ) {
        mWsHandshakeBuilder.tcp_end_timestamp_usec = TimeUtils.getMicroSecondTime()
    }

    override fun secureConnectStart(call: Call?) {
        mWsHandshakeBuilder.tls_start_timestamp_usec = TimeUtils.getMicroSecondTime()
    }

    override fun secureConnectEnd(call: Call?, handshake: Handshake?) {
        mWsHandshakeBuilder.tls_end_timestamp_usec = TimeUtils.getMicroSecondTime()
    }

    override fun connectionAcquired(call: Call?, connection: Connection?) {
        ip = makeNull2Unknown(connection?.route()?.socketAddress()?.address?.hostAddress)
        // If the connection or its route is null, null differs from NO_PROXY, so this is stored as
        // true.
        isProxyConnection = Proxy.NO_PROXY != connection?.route()?.proxy()
    }

    override fun callStart(call: Call?) {
        mWsHandshakeBuilder.start_timestamp_usec = TimeUtils.getMicroSecondTime()
        url = makeNull2Unknown(call?.request()?.url()?.toString())
    }

    override fun responseHeadersEnd(call: Call?, response: Response?) {
        // The status code is widened to Long; with no response it is stored as 0.
        mWsHandshakeBuilder.response_code = makeNull2Zero(response?.code()?.toLong())
    }

    override fun callFailed(call: Call?, ioe: IOException?) {
        errorCode = makeNull2Unknown(ioe?.toString())
        // CANCEL needs a canceled call and an exception whose text has no "timeout" if it is an
        // InterruptedIOException. For example, a canceled call failing with an
        // InterruptedIOException whose text contains "timeout" gives NETWORK. A canceled call
        // failing with a plain IOException gives CANCEL. Any call that is not canceled gives
        // NETWORK.
        errorType = if (call?.isCanceled == true && (ioe != null && (ioe !is InterruptedIOException || !ioe.toString().contains("timeout")))) {
            WebSocketMetrics.ErrorType.CANCEL
        } else {
            WebSocketMetrics.ErrorType.NETWORK
        }
        collectionEnd()
    }

    override fun connectFailed(
            call: Call?,
            inetSocketAddress: InetSocketAddress?,
            proxy: Proxy?,
            protocol: Protocol?,
            ioe: IOException?
    ) {
        // Records the address that was tried; a later connectionAcquired on a retried route
        // overwrites it.
        ip = makeNull2Unknown(inetSocketAddress?.address?.hostAddress)
        isProxyConnection = Proxy.NO_PROXY != proxy
    }
}
