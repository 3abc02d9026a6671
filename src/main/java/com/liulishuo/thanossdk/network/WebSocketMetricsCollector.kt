/*
 * Collects metrics for each WebSocket session, keyed by okhttp's internal socket key. It
 * accumulates handshake details plus send and receive byte totals and timestamps for each frame
 * type. When a session closes or fails, it sends one encoded WebSocketMetrics message. recordSend
 * and recordReceive only update sessions already in the map, so recordHandshake must first create
 * the entry under a sendSecValue equal to that socket key. recordClose and recordFailure stamp the
 * close time, remove the session and pass it to flushMetrics, which wraps the encoded metrics in a
 * Thanos envelope.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.utils.NetworkUtils
import com.liulishuo.thanossdk.utils.TimeUtils
import java.net.ProtocolException
import okhttp3.WebSocket
import okhttp3.internal.ws.RealWebSocket
import okio.ByteString
import thanos.Thanos
import thanos.WebSocketHandshake
import thanos.WebSocketMetrics
import thanos.WebSocketTransactionMetrics

object WebSocketMetricsCollector {

    /**
     * 1 and 2 are the RFC 6455 opcodes for text and binary frames, and they key the transaction
     * builders.
     */
    private const val OPCODE_TEXT = 1
    private const val OPCODE_BINARY = 2
    /**
     * Holds open sessions; each entry is removed when its socket closes or fails.
     */
    private val sessions = mutableMapOf<String, SocketMetrics>()


    private class SocketMetrics {

        // One builder per frame type, so all text frames share one set of totals and all binary
        // frames another.
        val transactionBuilders = mutableMapOf<Int, WebSocketTransactionMetrics.Builder>()

        /**
         * WebSocket metrics builder
         */
        val metricsBuilder = WebSocketMetrics.Builder()
    }

    // Reads the private "key" field of okhttp's RealWebSocket to identify the session
    private fun getSocketKey(socket: WebSocket): String? {
        // The field is looked up by reflection on every call; if it is absent, getDeclaredField
        // throws instead of returning null.
        val field = RealWebSocket::class.java.getDeclaredField("key")
        if (!field.isAccessible) {
            field.isAccessible = true
        }
        return field.get(socket) as? String
    }

    fun recordHandshake(
        sendSecValue: String,
        url: String,
        ip: String,
        isProxyConnection: Boolean,
        handshakeBuilder: WebSocketHandshake.Builder,
        error: WebSocketMetrics.ErrorType? = null,
        errorCode: String? = null
    ) {
        // getOrPut lets a repeated handshake with the same value update the existing session
        // instead of replacing it.
        val socketMetrics =
            sessions.getOrPut(sendSecValue) { SocketMetrics() }
        // whole session
        socketMetrics.metricsBuilder
            .url(url)
            .ip(ip)
            .shake_hands(handshakeBuilder.build())
            .is_proxy_connection(isProxyConnection)
        if (error != null || error != WebSocketMetrics.ErrorType.NONE) {
            socketMetrics.metricsBuilder
                .error_code(errorCode)
                .error_type(error)
        }
    }

    /**
     * Returns valid unchanged so it can wrap the result of a send call; an invalid send is not
     * counted.
     */
    fun recordSend(valid: Boolean, webSocket: WebSocket, byteString: ByteString, type: Int): Boolean {
        if (!valid) return valid
        val childKey = getSocketKey(webSocket)
        if (childKey != null) {
            val socketMetrics =
                sessions[childKey]
            socketMetrics?.transactionBuilders?.also { childMetricsBuilderMap ->
                val builder =
                    childMetricsBuilderMap.getOrPut(type) { WebSocketTransactionMetrics.Builder() }
                builder.send_end_timestamp_usec = TimeUtils.getMicroSecondTime()
                // Totals accumulate across sends, so two 10-byte sends of one type give 20, with
                // the timestamp of the later one.
                builder.total_send_bytes_length =
                    (builder.total_send_bytes_length ?: 0L) + byteString.size()
            }
        }
       return valid
    }

    private fun recordReceive(type: Int, size: Int, socket: WebSocket?) {
        if (socket == null) return
        val key = getSocketKey(socket)
        if (key != null) {
            val socketMetrics =
                sessions[key]
            socketMetrics?.transactionBuilders?.also { childMetricsBuilderMap ->
                val builder =
                    childMetricsBuilderMap.getOrPut(type) { WebSocketTransactionMetrics.Builder() }
                builder.receive_end_timestamp_usec = TimeUtils.getMicroSecondTime()
                builder.total_receive_bytes_length = (builder.total_receive_bytes_length ?: 0L) + size
            }
        }
    }

    /**
     * Creates an empty session if none exists, so a close without a recorded handshake still
     * flushes a record carrying only the close time.
     */
    fun recordClose(socket: WebSocket?) {
        if (socket != null) {
            val key = getSocketKey(socket)
            if (key != null) {
                val socketMetrics =
                    sessions.getOrPut(key) { SocketMetrics() }
                socketMetrics.metricsBuilder.close_timestamp_usec = TimeUtils.getMicroSecondTime()
                // Removing before flushing means later events for this key find no session and are
                // dropped.
                sessions.remove(key)?.let { metrics ->
                    flushMetrics(metrics)
                }
            }
        }

    }

    fun recordFailure(socket: WebSocket?, t: Throwable?) {
        if (socket == null) return
        val key = getSocketKey(socket)
        if (key != null) {
            val socketMetrics = sessions.getOrPut(key) { SocketMetrics() }
            socketMetrics.metricsBuilder.also { builder ->
                builder.close_timestamp_usec = TimeUtils.getMicroSecondTime()
                // The literal "unknow" is stored when no throwable is given.
                builder.error_code = t?.toString() ?: "unknow"
                // A non-NONE error type set during the handshake is kept; only an absent or NONE
                // type is filled in here.
                if (builder.error_type == null
                    || builder.error_type == WebSocketMetrics.ErrorType.NONE
                ) {
                    builder.error_type = when (t) {
                        is ProtocolException -> WebSocketMetrics.ErrorType.WEB_SOCKET
                        else -> WebSocketMetrics.ErrorType.NETWORK
                    }

                }

            }
            sessions.remove(key)?.let { metrics ->
                flushMetrics(metrics)
            }
        }

    }

    fun onMessage(socket: WebSocket?, text: String?) {
        // Text size is the string's character count, not its encoded byte length.
        recordReceive(OPCODE_TEXT, text?.length ?: 0, socket)
    }

    fun onMessage(socket: WebSocket?, bytes: ByteString?) {
        recordReceive(OPCODE_BINARY, bytes?.size() ?: 0, socket)
    }

    fun releaseSession(socket: WebSocket?) {
        if (socket != null) {
            val key = getSocketKey(socket)
            if (key != null) {
                // Only signals the listener registered under this key; the metrics session is left
                // untouched.
                WSEventListener.get(key)?.collectionEnd()
            }
        }
    }

    private fun flushMetrics(metrics: SocketMetrics) {
        metrics.metricsBuilder.apply {
            // Builds each accumulated transaction, giving a map from frame type to its metrics.
            transaction = metrics.transactionBuilders.mapValues { it.value.build() }
            network_state = NetworkUtils.getWebSocketNetworkState()
            network_operator = NetworkUtils.getNetworkOperatorName()
            radio_access_technology = NetworkUtils.getNetworkGeneration()
        }
        val bytes = metrics.metricsBuilder.build().encode()
        // The metrics bytes are wrapped in a Thanos message with the name "WebSocketMetrics"; the
        // API supplies the common property.
        ThanosApiManager.getApi().sendMessage { commonProperty ->
            Thanos.Builder()
                .common_property(commonProperty)
                .message_name("WebSocketMetrics")
                .message_bytes(ByteString.of(bytes, 0, bytes.size))
                .build()
                .encode()
        }
    }
}
