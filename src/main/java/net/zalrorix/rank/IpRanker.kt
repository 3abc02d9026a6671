/*
 * Turns DNS records into an ordered list of ip strings.
 */
package net.zalrorix.rank

import app.dispatch.DnsRecord

interface IpRanker {
    fun rank(dnsRecords: List<DnsRecord>): List<String>
}
