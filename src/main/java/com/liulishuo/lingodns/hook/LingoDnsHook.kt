/*
 * @Volatile makes the latest installed Dns visible on every thread. Only hook can set it, and it
 * stays null until then.
 */
package com.liulishuo.lingodns.hook

/**
 * Holds the process-wide source of cached addresses that the host app installs.
 */
object LingoDnsHook {

    interface Dns {
        fun getDnsFromCache(host: String): Array<String>?
    }

    @Volatile
    var dns: Dns? = null
        private set

    @JvmStatic
    fun hook(dns: Dns) {
        this.dns = dns
    }
}
