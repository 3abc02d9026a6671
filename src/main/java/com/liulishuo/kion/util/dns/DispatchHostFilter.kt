/*
 * Accept filter for the DNS manager: a host passes when it equals one of two fixed hosts or ends
 * with one of six domain suffixes.
 */
package com.liulishuo.kion.util.dns

import app.dispatch.HostVerifier

class DispatchHostFilter : HostVerifier {
    override fun verify(host: String): Boolean {
        // The suffix checks include the leading dot, so only subdomains match and the bare suffix
        // domain itself is rejected.
        return host == "crab.qingcdn.com" ||
                host == "s3.cn-north-1.amazonaws.com.cn" ||
                host.endsWith(".app-api.example") ||
                host.endsWith(".app-cdn.example") ||
                host.endsWith(".main-site.example") ||
                host.endsWith(".app-staging.example") ||
                host.endsWith(".partner-app.example") ||
                host.endsWith(".api-gateway.example")
    }
}
