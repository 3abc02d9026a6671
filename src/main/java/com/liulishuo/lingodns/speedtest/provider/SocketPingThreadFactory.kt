/*
 * Supplies pool threads for the ping tasks, each given the same fixed name.
 */
package com.liulishuo.lingodns.speedtest.provider

import java.util.concurrent.ThreadFactory

internal object SocketPingThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "SocketPingSpeedTest Thread")
    }
}
