/*
 * Contract for measuring the records of a DNS result asynchronously, reporting the updated records
 * or an error and returning a cancellable handle.
 */
package speedtest

import app.dispatch.DnsRecord
import app.dispatch.DnsResult

interface SpeedTest {

    fun speedTest(dnsResult: DnsResult, callback: Callback): Call

    interface Callback {
        fun onSuccess(dnsRecords: List<DnsRecord>)

        fun onError(cause: Throwable)
    }

    interface Call {
        fun cancel()

        fun isCanceled(): Boolean
    }

}
