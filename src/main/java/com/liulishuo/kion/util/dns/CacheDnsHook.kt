/*
 * Hook that answers host lookups from the DNS manager's cache, turning the cached list into an
 * array and logging each host with its result.
 */
package com.liulishuo.kion.util.dns

import com.liulishuo.kion.util.LogUtil
import com.liulishuo.lingodns.hook.LingoDnsHook

internal object CacheDnsHook : LingoDnsHook.Dns {
    override fun getDnsFromCache(host: String): Array<String>? {
        // Null when the cache has no entry for the host, so the hook also returns null.
        return LingoDnsProvider.getDnsManager().getDnsFromCache(host)?.toTypedArray().also {
            LogUtil.d(LingoDnsHook::class.java.simpleName, "getDnsFromCache host = $host result = ${it?.joinToString()}")
        }
    }
}
