/*
 * Scores DNS records by round-trip time relative to the slowest record, giving one float per
 * record in input order.
 */
package net.zalrorix.rank.strategy

import app.dispatch.DnsRecord
import net.zalrorix.rank.ScoreProvider

/**
 * 按 rtt 归一化的得分
 */
class NormalizedRttScore : ScoreProvider {
    override fun score(dnsRecords: List<DnsRecord>): List<Float> {
        val scores = MutableList(dnsRecords.size) { 0.0F } // 初始化得分

        if (dnsRecords.isEmpty()) {
            return scores
        }

        // Negative rtt values cannot become the maximum while any record has a positive one, so
        // they never shrink the divisor.
        val maxRttRecord = dnsRecords.maxBy { it.rtt }
        val maxRtt = maxRttRecord!!.rtt
        // No positive rtt to divide by: every record keeps score 0.
        if (maxRtt <= 0) return scores

        // e.g. maxRtt 200 and rtt 50 give 0.75; the slowest record scores 0.
        dnsRecords.zip(scores).forEachIndexed { index, pair ->
            val (dnsRecord, _) = pair

            /**
             * rtt 为负时得分保持为 0，rtt 越小得分越高
             */
            if (dnsRecord.rtt >= 0) {
                // With a non-negative rtt, scores run from 0 for the slowest record to 1 for an
                // rtt of 0.
                scores[index] = (maxRtt - dnsRecord.rtt).toFloat() / maxRtt
            }
        }
        return scores
    }
}
