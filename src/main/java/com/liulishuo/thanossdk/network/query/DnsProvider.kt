/*
 * Contract for resolvers that map a domain to its addresses.
 */
package com.liulishuo.thanossdk.network.query

interface DnsProvider {

    // dns 服务的域名或ip host
    fun getHost(): String

    // 查询匹配方法
    fun query(domain: String): DnsResult
}
