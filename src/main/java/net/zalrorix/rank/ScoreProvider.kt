/*
 * Gives one float score for each DNS record in the list.
 */
package net.zalrorix.rank

import app.dispatch.DnsRecord

interface ScoreProvider {
    fun score(dnsRecords: List<DnsRecord>): List<Float>
}
