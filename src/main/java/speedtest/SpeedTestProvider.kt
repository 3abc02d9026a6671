/*
 * Pings a list of IPs, and on success maps each IP to a ping. SpeedTestResultCallback counts -1 or
 * a missing IP as a failure.
 */
package speedtest

interface SpeedTestProvider {
    fun speedTest(ips:List<String>, callback: Callback): Call

    interface Callback {
        /**
         * @param speedTestResult ip->ping
         */
        fun onSuccess(speedTestResult:Map<String,Int>)

        fun onError(cause: Throwable)
    }

    interface Call {
        fun cancel()

        fun isCanceled(): Boolean
    }
}
