/*
 * Times a TCP connect to port 80 of the given address, then writes and flushes one zero byte so
 * the link is really used. It returns the elapsed milliseconds, or -1 when the address is null or
 * any step throws.
 */
package com.liulishuo.kion.activity.home

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

object ConnectLatencyMeasure : (InetAddress?) -> Long {
    override fun invoke(address: InetAddress?): Long {
        return address?.let {
            try {
                Socket().use {
                    it.tcpNoDelay = true
                    val start = System.currentTimeMillis()
                    it.connect(InetSocketAddress(address, 80), DebugNetworkActivity.CONNECT_TIMEOUT)
                    // 真正测试服务的连通性
                    it.outputStream.apply {
                        write(0)
                        flush()
                    }
                    // Returning from inside use still closes the socket; a start of 1000 and an
                    // end of 1042 yield 42.
                    return System.currentTimeMillis() - start
                }
            } catch (ignore: Exception) {

            }
            return -1
        } ?: -1
    }
}
