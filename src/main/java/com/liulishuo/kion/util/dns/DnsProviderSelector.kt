/*
 * Chooses which DNS query providers the manager uses for a host. In the dev environment, every
 * host gets the same two providers built for the configured debug API URL. Elsewhere, two CDN
 * hosts get three providers with the default one first, and every other host gets the keyed and
 * secondary providers.
 */
package com.liulishuo.kion.util.dns

import app.dispatch.DnsLookup
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.query.providers.AliYunDnsProvider
import com.liulishuo.lingodns.query.providers.BaiShanYunDnsProvider
import com.liulishuo.lingodns.query.providers.DnspodDnsProvider
import okhttp3.OkHttpClient

class DnsProviderSelector : DnsLookup<IDnsProvider, String> {
    /**
     * One builder is shared by every provider created here, including the dev ones built later.
     */
    private val okHttpBuilder = OkHttpClient.Builder()
    private val keyedProvider = DnspodDnsProvider(okHttpBuilder, "YOUR_DNSPOD_ID", "YOUR_DNSPOD_KEY")
    private val defaultProvider = BaiShanYunDnsProvider(okHttpBuilder)
    private val secondaryProvider = AliYunDnsProvider(okHttpBuilder, "YOUR_ALIYUN_ACCOUNT_ID")
    /** The dev environment's providers and the address they were made for. */
    private var devProviders: Pair<String, List<IDnsProvider>>? = null

    override fun resolve(key: String): List<IDnsProvider> {
        if (EnvResolver.isDevEnv()) {
            val apiUrl = DebugConfig.devDnsApiUrl
            // The cached dev list is reused only while the debug URL stays the same; a changed URL
            // rebuilds both providers and replaces the cache.
            return devProviders?.takeIf { it.first == apiUrl }?.second ?: listOf<IDnsProvider>(
                DnspodDnsProvider(okHttpBuilder, "YOUR_DNSPOD_ID", "YOUR_DNSPOD_KEY", apiUrl),
                AliYunDnsProvider(okHttpBuilder, "YOUR_ALIYUN_ACCOUNT_ID", apiUrl)
            ).also { devProviders = apiUrl to it }
        }
        // The key is the host being resolved, matched exactly.
        return when (key) {
            "cc-b.app-cdn.example", "dl-b.app-cdn.example" -> listOf(defaultProvider, keyedProvider, secondaryProvider)
            else -> listOf<IDnsProvider>(keyedProvider, secondaryProvider)
        }
    }
}
