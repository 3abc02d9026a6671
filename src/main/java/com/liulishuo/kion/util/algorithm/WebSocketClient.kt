/*
 * Keeps one shared OkHttpClient for all scoring sockets and opens each socket to the algorithm
 * URL; OkHttp connects asynchronously and reports to the given listener.
 */
package com.liulishuo.kion.util.algorithm

import com.liulishuo.kion.base.config.EnvResolver
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

object WebSocketClient {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    fun connect(listener: WebSocketListener): WebSocket =
        client.newWebSocket(Request.Builder().url(EnvResolver.getAlgorithmUrl()).build(), listener)
}
