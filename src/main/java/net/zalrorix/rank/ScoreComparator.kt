/*
 * Orders score and record pairs by score compared as Float, from highest to lowest.
 */
package net.zalrorix.rank

import app.dispatch.DnsRecord

/**
 * 按得分降序排列
 */
class ScoreComparator : Comparator<Pair<Number, DnsRecord>> {
    override fun compare(left: Pair<Number, DnsRecord>, right: Pair<Number, DnsRecord>): Int {
        return compareValues(right.first.toFloat(), left.first.toFloat())
    }
}
