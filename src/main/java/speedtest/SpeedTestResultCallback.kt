/*
 * Turns a provider's ping map into updated DNS records for the SpeedTest callback.
 */
package speedtest

import app.dispatch.DnsResult

class SpeedTestResultCallback(
    private val dnsResult: DnsResult,
    private val callback: SpeedTest.Callback
) : SpeedTestProvider.Callback {

    override fun onSuccess(speedTestResult: Map<String, Int>) {
        // Copies the list but not the records, so dnsResult sees the updates. For example, pings
        // {a: 30, b: -1} set a.rtt to 30 and add 1 to its successCount, and set b.rtt to -1 and
        // add 1 to its failedCount.
        val dnsRecords = dnsResult.dnsRecords.toList()
        for (dnsRecord in dnsRecords) {
            val ping = speedTestResult[dnsRecord.ip]
            if (ping != null && ping != -1) {
                dnsRecord.rtt = ping
                dnsRecord.successCount += 1
            } else {
                dnsRecord.rtt = -1
                dnsRecord.failedCount += 1
            }
        }
        callback.onSuccess(dnsRecords)
    }


    override fun onError(cause: Throwable) {
        callback.onError(cause)
    }
}
