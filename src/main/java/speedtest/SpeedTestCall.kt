/*
 * Forwards cancellation to the provider call. isCanceled reports only this wrapper's volatile
 * flag, which is set after the forward.
 */
package speedtest

class SpeedTestCall(private val call: SpeedTestProvider.Call) : SpeedTest.Call {

    @Volatile
    private var canceled = false

    override fun cancel() {
        call.cancel()
        canceled = true
    }

    override fun isCanceled(): Boolean {
        return canceled
    }
}
