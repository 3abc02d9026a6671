/*
 * Ranks ips by adding up each provider's scores times that provider's weight for every record. It
 * then sorts the records by total, highest first, and returns their ips.
 */
package net.zalrorix.rank

import app.dispatch.DnsRecord
import net.zalrorix.rank.strategy.NormalizedFailureScore
import net.zalrorix.rank.strategy.NormalizedRttScore
import net.zalrorix.rank.strategy.NormalizedSuccessScore

class WeightedIpRanker : IpRanker {

    private val rankProviderPairs: List<RankProviderPair>

    constructor (rankProviderPairs: List<RankProviderPair>) {
        this.rankProviderPairs = rankProviderPairs
    }

    /**
     * 默认按 rtt 得分、成功次数得分、失败次数得分加权
     */
    constructor() {
        rankProviderPairs = listOf(
            RankProviderPair(NormalizedRttScore(), 40),
            RankProviderPair(NormalizedSuccessScore(), 10),
            RankProviderPair(NormalizedFailureScore(), 10)
        )
    }

    override fun rank(dnsRecords: List<DnsRecord>): List<String> {
        val scores = MutableList(dnsRecords.size) { 0.0F } // 初始化总得分

        // 对每个 IP 的各项得分加权相加
        rankProviderPairs.forEach { rankProviderPair ->
            val currentScores = rankProviderPair.rankProvider.score(dnsRecords)
            // Each provider's score list is read by the record's index, so it must be at least as
            // long as dnsRecords. With the default weights, scores of 0.5, 1 and 0 give 20 + 10 +
            // 0 = 30.
            scores.forEachIndexed { index, score ->
                scores[index] = score + currentScores[index] * rankProviderPair.weight
            }
        }

        return scores.zip(dnsRecords).sortedWith(ScoreComparator()).map { it.second.ip }
    }
}
