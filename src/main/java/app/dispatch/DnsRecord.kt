/*
 * One IP plus mutable rtt (default -1) and success/failure counters.
 */
package app.dispatch

data class DnsRecord(
    val ip: String,
    var rtt: Int = -1,
    var successCount: Int = 0,
    var failedCount: Int = 0
)
