/*
 * Scores DNS records by their success count as a share of the best record's count, giving one
 * float per record in input order.
 */
package net.zalrorix.rank.strategy

import app.dispatch.DnsRecord
import net.zalrorix.rank.ScoreProvider

/**
 * 按成功次数归一化的得分
 */
class NormalizedSuccessScore : ScoreProvider {
    override fun score(dnsRecords: List<DnsRecord>): List<Float> {
        val scores = MutableList(dnsRecords.size) { 0.0F } // 初始化得分

        if (dnsRecords.isEmpty()) {
            return scores
        }

        val maxSuccessRecord = dnsRecords.maxBy { it.successCount }
        // The !! cannot fail: the empty list has already returned, so maxBy found a record.
        val maxSuccessCount = maxSuccessRecord!!.successCount
        // All equal at zero: every record keeps score 0 instead of 0/0.
        if (maxSuccessCount == 0) return scores

        dnsRecords.zip(scores).forEachIndexed { index, pair ->
            val (dnsRecord, _) = pair
            // e.g. maxSuccessCount 8 and successCount 2 give 0.25; the most successful record
            // scores 1.
            scores[index] = dnsRecord.successCount.toFloat() / maxSuccessCount
        }

        return scores
    }

}
