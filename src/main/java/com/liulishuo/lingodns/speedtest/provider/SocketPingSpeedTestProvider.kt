/*
 * Runs connect-time speed tests: speedTest wraps each request in a PingCall, hands a PingTask to
 * one shared lazily built pool, and returns the call so the caller can cancel it. Results arrive
 * through the callback.
 */
package com.liulishuo.lingodns.speedtest.provider

import speedtest.SpeedTestProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * @param pingPort 80
 */
class SocketPingSpeedTestProvider(internal val pingPort: Int = 80) : SpeedTestProvider {

    override fun speedTest(ips: List<String>, callback: SpeedTestProvider.Callback): SpeedTestProvider.Call {
        val call = PingCall()
        try {
            executorService().execute(PingTask(this, call, ips, callback))
        } catch (e: RejectedExecutionException) {
            // A rejection is reported on the caller's thread before the call is returned.
            callback.onError(e)
        }
        return call
    }

    class PingCall : SpeedTestProvider.Call {

        @Volatile private var canceled = false

        var socket: java.net.Socket? = null

        override fun cancel() {
            try {
                // Closing the socket makes a blocked connect throw, so the ping ends without
                // waiting for the timeout.
                socket?.close()
            } catch (e: Exception) {
            }
            canceled = true
        }

        override fun isCanceled(): Boolean {
            return canceled
        }
    }

    companion object {
        const val TIMEOUT = 5000

        private var executorService: ExecutorService? = null

        fun executorService(): ExecutorService {
            synchronized(this) {
                if (executorService == null) {
                    // With no core threads and a SynchronousQueue, each task starts at once on an
                    // idle or new thread. Idle threads exit after 60 seconds.
                    executorService = ThreadPoolExecutor(
                        0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(),
                        SocketPingThreadFactory
                    )
                }
                return executorService!!
            }
        }
    }
}
