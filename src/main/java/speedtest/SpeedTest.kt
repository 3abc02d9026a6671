package speedtest

import app.dispatch.DnsRecord
import app.dispatch.DnsResult

interface SpeedTest {

    /**
     * Measures the IPs of dnsResult and reports its records back through callback.
     */
    fun speedTest(dnsResult: DnsResult, callback: Callback2): Call2

    interface Callback2 {
        fun onSuccess(dnsRecords: List<DnsRecord>)

        fun onError(cause: Throwable)
    }

    interface Call2 {
        fun cancel()

        fun isCanceled(): Boolean
    }

}
