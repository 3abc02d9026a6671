/*
 * Holds one domain's resolved records; it is valid when any record exists and expires once 80% of
 * ttl seconds pass after lastQueryTime.
 */
package app.dispatch

data class DnsResult(
    val domain: String,
    val sp: String,
    private var _dnsRecords: List<DnsRecord>,
    val ttl: Long,
    val lastQueryTime: Long,
) {
    // Records are read and replaced under this instance's lock.
    var dnsRecords: List<DnsRecord>
        get() = synchronized(this) { _dnsRecords }
        set(value) {
            synchronized(this) { _dnsRecords = value }
        }

    fun isValid(): Boolean {
        return dnsRecords.isNotEmpty()
    }

    fun isExpired(): Boolean {
        // With ttl 60, expiry comes at lastQueryTime plus 48000 ms.
        return System.currentTimeMillis() > lastQueryTime + ttl * 1000 * 0.8
    }
}
