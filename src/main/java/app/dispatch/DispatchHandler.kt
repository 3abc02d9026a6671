/*
 * Runs on the looper it is given and routes each message by its what code: a String payload goes
 * to submitQuery and a DnsResult payload to submitSpeedTest. Any other payload is dropped.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import android.os.Message

internal class DispatchHandler(private val dispatcher: DnsDispatcher, looper: Looper) :
    Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg?.what) {
            DnsDispatcher.QUERY_WHAT -> {
                val obj = msg.obj
                if (obj is String) {
                    dispatcher.submitQuery(obj)
                }
            }
            DnsDispatcher.SPEED_TEST_WHAT -> {
                val obj = msg.obj
                if (obj is DnsResult) {
                    dispatcher.submitSpeedTest(obj)
                }
            }
        }
    }
}
