/*
 * Scores DNS records by failure count relative to the worst record, giving one float per record in
 * input order; the floats fall between 0 and 1 when counts are non-negative.
 */
package net.zalrorix.rank.strategy

import app.dispatch.DnsRecord
import net.zalrorix.rank.ScoreProvider

/**
 * 按失败次数归一化的得分
 */
class NormalizedFailureScore : ScoreProvider {
    override fun score(dnsRecords: List<DnsRecord>): List<Float> {
        // Every exit returns this list, so the output always holds one score per input record, in
        // the same order.
        val scores = MutableList(dnsRecords.size) { 0.0F } // 初始化得分

        if (dnsRecords.isEmpty()) {
            return scores
        }

        // maxBy is non-null here because the empty list has already returned.
        val maxFailedRecord = dnsRecords.maxBy { it.failedCount }
        val maxFailedCount = maxFailedRecord!!.failedCount
        // All equal at zero: every record keeps score 0 instead of 0/0.
        if (maxFailedCount == 0) return scores


        // e.g. maxFailedCount 4 and failedCount 1 give 0.75; the record with most failures scores
        // 0.
        dnsRecords.zip(scores).forEachIndexed { index, pair ->
            val (dnsRecord, _) = pair
            /**
             * 失败次数越少得分越高
             */
            scores[index] = (maxFailedCount - dnsRecord.failedCount).toFloat() / maxFailedCount
        }

        return scores
    }

}
