package net.zalrorix.cache

import app.dispatch.DnsRecord
import app.dispatch.DnsResult

/**
 * 缓存按 sp 区分
 */
interface DnsCache {

    /**
     * 所有域名解析结果
     */
    fun getResults(sp: String): List<DnsResult>

    /**
     * 缓存新的解析结果
     */
    fun store(newDnsResult: DnsResult)

    /**
     * 仅当缓存中的结果与 dnsResult 相等时替换其记录
     */
    fun updateRecords(dnsResult: DnsResult, newDnsRecords: List<DnsRecord>)

    /**
     * 获取某域名的解析结果
     */
    fun find(domain: String, sp: String): DnsResult?

}
