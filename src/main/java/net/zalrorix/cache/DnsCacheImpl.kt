/*
 * Keeps DNS results in a two-level map, keyed first by sp and then by domain, with both levels as
 * concurrent maps. store replaces a domain's result, but first copies rtt from old records with
 * the same ip onto the new ones and adds the old success and failure counts to theirs.
 * updateRecords swaps in new records only when the cached result equals the one passed in.
 */
package net.zalrorix.cache

import app.dispatch.DnsRecord
import app.dispatch.DnsResult
import com.liulishuo.lingodns.util.DnsLogger
import java.util.concurrent.ConcurrentHashMap

class DnsCacheImpl : DnsCache {

    /**
     * Outer key is sp and inner key is domain, so the same domain can hold a separate result for
     * each sp.
     */
    private val cache = ConcurrentHashMap<String, MutableMap<String, DnsResult>>()

    override fun getResults(sp: String): List<DnsResult> {
        // An sp with no entry gives an empty list.
        return (cache[sp] ?: emptyMap()).map { it.value }
    }

    /**
     * store 接口是本地覆盖式的
     */
    override fun store(newDnsResult: DnsResult) {
        val domain = newDnsResult.domain
        val sp = newDnsResult.sp


        if (cache.containsKey(sp)) {
            val domainResultMap = cache[sp]

            domainResultMap?.let {
                val oldDnsResult = it[domain]
                // Example: an old record for an ip with successCount 3 and a new record for that
                // ip with successCount 1 leaves the new record with 4 and the old rtt.
                if (oldDnsResult != null) {
                    /**
                     * 沿用 oldDnsResult 中同一 ip 的 rtt 值，并累加成功次数和失败次数
                     */
                    newDnsResult.dnsRecords.forEach { newRecord ->
                        oldDnsResult.dnsRecords.firstOrNull { oldRecord ->
                            oldRecord.ip == newRecord.ip
                        }?.let { oldRecord ->
                            newRecord.rtt = oldRecord.rtt
                            newRecord.successCount = newRecord.successCount + oldRecord.successCount
                            newRecord.failedCount = newRecord.failedCount + oldRecord.failedCount
                        }
                    }
                }

                // The merged new object is what gets stored, so the carried counts stay in the
                // cache.
                it[domain] = newDnsResult
            }

        } else {
            // The first result for an sp creates that sp's inner map.
            val domainResultMap: MutableMap<String, DnsResult> = ConcurrentHashMap()
            domainResultMap[domain] = newDnsResult
            cache[sp] = domainResultMap
        }
    }

    override fun find(domain: String, sp: String): DnsResult? {
        return cache[sp]?.get(domain)
    }

    override fun updateRecords(dnsResult: DnsResult, newDnsRecords: List<DnsRecord>) {
        val sp = dnsResult.sp
        val domainResultMap: Map<String, DnsResult>? = cache[sp]
        val toUpdateDnsResult = domainResultMap?.get(dnsResult.domain)
        // A missing entry never matches, because dnsResult is non-null; a match depends on
        // DnsResult's equals.
        if (dnsResult == toUpdateDnsResult) {
            toUpdateDnsResult?.dnsRecords = newDnsRecords
            DnsLogger.d("updateDnsResult dnsResult ${dnsResult.domain} match update newDnsRecords success")
        } else {
            DnsLogger.d("updateDnsResult dnsResult ${dnsResult.domain} dismatch ignore newDnsRecords")
        }
    }
}
