package com.liulishuo.thanossdk.network.query

/**
 * Outcome holder filled by providers: ips on success, errorMsg on failure.
 */
class DnsResult {

    var isSuccess: Boolean = false
    var errorMsg: String? = null // 错误信息

    var ips: List<String>? = null
}
