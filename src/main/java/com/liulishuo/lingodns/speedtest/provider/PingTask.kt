/*
 * Measures TCP connect time to each address in turn and reports a map from address to milliseconds
 * through the callback. The shared PingCall holds the cancel flag and the socket that is currently
 * connecting.
 */
package com.liulishuo.lingodns.speedtest.provider

import speedtest.SpeedTestProvider
import com.liulishuo.lingodns.util.DnsLogger
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

internal class PingTask(
    private val provider: SocketPingSpeedTestProvider,
    private val call: SocketPingSpeedTestProvider.PingCall,
    private val ips: List<String>,
    private val callback: SpeedTestProvider.Callback
) : Runnable {

    override fun run() {

        val result = HashMap<String, Int>()
        for (ip in ips) {
            if (call.isCanceled()) {
                break
            }
            val rtt = ping(ip)
            DnsLogger.d("SocketPingSpeedTestProvider ping $ip rtt = $rtt")
            result[ip] = rtt
        }

        // A failed ping still stores -1, so only an early break leaves the map short. An empty
        // list succeeds with an empty map, and duplicate addresses share one key and so end in
        // onError.
        if (result.size == ips.size) {
            callback.onSuccess(result)
        } else {
            callback.onError(IOException("isCanceled"))
        }
    }

    /** Returns the TCP connect time in milliseconds, or -1 if the connection failed. */
    private fun ping(ip: String): Int {

        var socket: Socket? = null
        try {
            val t = System.currentTimeMillis()
            socket = Socket()
            // Published so PingCall.cancel() can close it and unblock connect.
            call.socket = socket
            socket.connect(InetSocketAddress(ip, provider.pingPort), SocketPingSpeedTestProvider.TIMEOUT)
            // Wall-clock difference, e.g. start 1000 and end 1042 gives 42.
            val rtt = (System.currentTimeMillis() - t).toInt()

            try {
                socket.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return rtt
        } catch (e: Exception) {
            DnsLogger.e("SocketPingSpeedTest error", e)
        } finally {
            try {
                socket?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached on any connect failure, such as a timeout after TIMEOUT ms or a socket closed by
        // cancel().
        return -1
    }
}
