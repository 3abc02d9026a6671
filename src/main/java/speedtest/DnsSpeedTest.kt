/*
 * Runs a speed test over every IP in a DNS result, using the provider chosen for its domain. It
 * adapts the provider's callback and call handle to the SpeedTest interfaces.
 */
package speedtest

import app.dispatch.DnsResult
import app.dispatch.Mapper
import com.liulishuo.lingodns.util.DnsLogger

class DnsSpeedTest(private val dnsProviderSelector: Mapper<SpeedTestProvider, String>) : SpeedTest {


    override fun speedTest(dnsResult: DnsResult, callback: SpeedTest.Callback): SpeedTest.Call {
        val speedTestProvider = dnsProviderSelector.map(dnsResult.domain)

        val allIps = dnsResult.dnsRecords.map { it.ip }

        DnsLogger.d("speedTester $speedTestProvider domain = ${dnsResult.domain} ips = $allIps")
        val call = speedTestProvider.speedTest(allIps,SpeedTestResultCallback(dnsResult,callback))
        return SpeedTestCall(call)
    }

}
