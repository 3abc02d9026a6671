/*
 * Maps every host to a new socket-ping speed test provider, creating a fresh instance on each call
 * whatever the host.
 */
package com.liulishuo.kion.util.dns

import app.dispatch.Mapper
import speedtest.SpeedTestProvider
import com.liulishuo.lingodns.speedtest.provider.SocketPingSpeedTestProvider

class SpeedTestProviderFactory : Mapper<SpeedTestProvider, String> {
    override fun map(from: String): SpeedTestProvider {
        return SocketPingSpeedTestProvider()
    }
}
