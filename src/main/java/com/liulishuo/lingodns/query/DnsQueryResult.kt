/*
 * Raw provider answer: the resolved IP strings and their time-to-live.
 */
package com.liulishuo.lingodns.query

data class DnsQueryResult(val ttl: Long, val ips: List<String>)
