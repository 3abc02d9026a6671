/*
 * Tells an IP literal apart from a host name. The IPv4 test is strict, while the IPv6 test only
 * checks the character set.
 */
package com.liulishuo.lingodns.util

object IpUtils {

    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    /**
     * True for an IPv4 literal, or an IPv6 literal (hex groups and colons, optionally in brackets).
     */
    @JvmStatic
    fun isIp(host: String): Boolean {
        if (IPV4.matches(host)) return true
        val h = host.removePrefix("[").removeSuffix("]")
        // Any text with a colon and only hex digits, colons and dots passes, for example "::1" or
        // "[fe80::1]".
        return h.contains(':') && h.all { it == ':' || it == '.' || Character.digit(it, 16) >= 0 }
    }
}
