/*
 * Process-wide entry point to the DNS manager. init must run first. It stores the context and
 * enables the manager only in the main process. There it sets up logging, preloads the hosts of
 * three service URLs, forwards app foreground and background changes to the manager, and installs
 * the cache hook. Cache lookups then go to the local manager when it is enabled, or through
 * LingoDnsDispatchService otherwise.
 */
package com.liulishuo.kion.util.dns

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.dispatch.DnsManager
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.misc.ProcessUtils
import com.liulishuo.kion.util.UriUtils
import com.liulishuo.lingodns.hook.LingoDnsHook
import com.liulishuo.lingodns.util.DnsLogger
import okhttp3.Dns

@SuppressLint("StaticFieldLeak")
object LingoDnsProvider {
    /**
     * True until init runs, so lookups made before init read the local manager directly.
     */
    private var enabled = true
    private var context: Context? = null
    private val queryProviders = DnsProviderSelector()
    private val speedTestFactory = SpeedTestProviderFactory()
    private val dnsManager = DnsManager(dnsProviderSelector = queryProviders, speedTestProviderSelector = speedTestFactory, acceptFilter = DispatchHostFilter())

    fun dns(): Dns {
        // Always the system resolver; the manager is not consulted here.
        return Dns.SYSTEM
    }

    // When the manager is not enabled in this process, the cache is queried through LingoDnsDispatchService.
    fun getDnsFromCache(domain: String): List<String>? {
        return if (enabled) {
            dnsManager.getDnsFromCache(domain)
        } else {
            // Null when init has not yet stored a context.
            context?.let { LingoDnsDispatchService.queryDnsFromService(it, domain) }
        }
    }

    private fun isDnsEnabled(app: Context): Boolean {
        return ProcessUtils.isMainProcess(app)
    }

    fun init(app: Context) {
        enabled = isDnsEnabled(app)
        context = app
        if (enabled) {
            DnsLogger.setLogCallback(LingoDnsLogger())
            dnsManager.init(app)
            dnsManager.preLoadDomains(
                listOf(
                    UriUtils.getHostFromUrl(EnvResolver.getKionUrl()),
                    UriUtils.getHostFromUrl(EnvResolver.getRussellUrl()),
                    UriUtils.getHostFromUrl(EnvResolver.getAlgorithmUrl())
                )
            )
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
                // Lets the manager tell the first resume after init apart from later returns to
                // the foreground.
                private var firstInit = true
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun appBackground() {
                    getDnsManager().onAppBackground()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun appForeground() {
                    getDnsManager().onAppForeground(firstInit)
                    firstInit = false
                }
            })

            // Installed only after the manager has been initialised and given its preload list.
            LingoDnsHook.hook(CacheDnsHook)
        }
    }

    fun getDnsManager(): DnsManager {
        return dnsManager
    }
}
