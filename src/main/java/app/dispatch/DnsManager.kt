/*
 * Resolves hostnames to IP lists from a cache keyed by the current network's spid, ranking cached
 * records before returning them. On a cache miss it hands the domain to the dispatcher and returns
 * null. A Timer refreshes the cache for the current spid on a schedule: expired entries are
 * re-queried and unexpired ones are speed-tested. The refresh runs every 60s in the foreground and
 * every 10min in the background. init should run first so the network monitor has a context and
 * the dispatcher is started.
 */
package app.dispatch

import android.content.Context
import net.zalrorix.cache.DnsCache
import net.zalrorix.cache.DnsCacheImpl
import net.zalrorix.provider.SpidProvider
import net.zalrorix.provider.SpidProviderImpl
import net.zalrorix.rank.IpRanker
import net.zalrorix.rank.WeightedIpRanker
import speedtest.DnsSpeedTest
import speedtest.SpeedTestProvider
import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.query.MultiProviderDnsQuery
import com.liulishuo.lingodns.util.DnsLogger
import com.liulishuo.lingodns.util.IpUtils
import java.util.Timer
import java.util.TimerTask

/**
 * The internal constructor takes a ready dispatcher, while the public one builds a DnsDispatcher
 * from the selectors, cache and filter.
 */
class DnsManager internal constructor(
    private val dnsCache: DnsCache,
    private val queryDispatcher: DnsDispatcher,
    private val ranker: IpRanker,
    private val netWorkMonitor: SpidProvider
) {

    companion object {
        //前台刷新间隔 60s
        const val FOREGROUND_PERIOD = 60_000L
        //后台刷新间隔 10min
        const val BACKGROUND_PERIOD = 10 * 60_000L
    }

    /**
     * @param dnsCache dns缓存
     * @param dnsProviderSelector dns报文请求源选择器
     * @param speedTestProviderSelector ip优选服务源选择器
     * @param ranker ip优选器
     * @param netWorkMonitor 运营商网络环境，默认实现[SpidProviderImpl]
     * @param acceptFilter ip质量判断过滤器
     */
    public constructor(
        dnsCache: DnsCache = DnsCacheImpl(),
        dnsProviderSelector: DnsLookup<IDnsProvider, String>,
        speedTestProviderSelector: Mapper<SpeedTestProvider, String>,
        ranker: IpRanker = WeightedIpRanker(),
        netWorkMonitor: SpidProvider = SpidProviderImpl(),
        acceptFilter: HostVerifier = DefaultAcceptFilter()) : this(
            dnsCache,
            DnsDispatcher(acceptFilter, MultiProviderDnsQuery(dnsProviderSelector, netWorkMonitor), dnsCache, DnsSpeedTest(speedTestProviderSelector)),
            ranker,
            netWorkMonitor)

    /**
     * Replaced on every postLooping call, so only the latest schedule keeps firing.
     */
    private var timer: Timer? = null
    /**
     * Timer.cancel does not stop a task already running, so this lock keeps an old timer's run
     * from overlapping a new one.
     */
    private val loopingLock = java.lang.Object()
    //刷新缓存
    private fun postLooping(loopingPeriod: Long, delay: Long = FOREGROUND_PERIOD) {
        DnsLogger.d("postLooping loopingPeriod = $loopingPeriod delay = $delay")
        timer?.cancel()
        timer = Timer()
        // Repeats with fixed delay, for example from onAppBackground: the first run comes after 10
        // min and later runs every 10 min.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                synchronized(loopingLock) {
                    // Read on every run, so after a network change the new spid's entries are
                    // refreshed.
                    val currentSp = netWorkMonitor.spid
                    DnsLogger.d("start looping currentSp = $currentSp")
                    val results = dnsCache.getResults(currentSp)
                    //过期的结果重查
                    val refreshItemList = results.filter { it.isExpired() }
                    queryDispatcher.submitQueries(refreshItemList.map { it.domain })
                    //未过期的做测速
                    val speedTestItemList = results.filterNot { it.isExpired() }
                    speedTestItemList.forEach {
                        queryDispatcher.dispatchSpeedTest(it)
                    }
                }

            }
        }, delay, loopingPeriod)
    }

    //首次启动延迟一个周期刷新，否则立即刷新
    public fun onAppForeground(firstInit: Boolean) {
        // On first init the first refresh waits one 60s period; otherwise it runs at once and then
        // every 60s.
        if (firstInit) {
            postLooping(FOREGROUND_PERIOD)
        } else {
            postLooping(FOREGROUND_PERIOD, 0)
        }
    }

    public fun getDnsFromCache(domain: String): List<String>? {
        DnsLogger.d("getDnsFromCache domain = $domain")
        // IP literals skip the cache and come back as a one-item list.
        if (IpUtils.isIp(domain)) {
            DnsLogger.d("getDnsFromCache domain is ip")
            return listOf(domain)
        }
        val currentSp = netWorkMonitor.spid
        DnsLogger.d("getDnsFromCache currentSp = $currentSp")
        val dnsResult = dnsCache.find(domain, currentSp)
        return if (dnsResult != null && dnsResult.isValid()) {
            DnsLogger.d("getDnsFromCache dnsResult is valid dnsResult = $dnsResult")
            ranker.rank(dnsResult.dnsRecords.toList())
        } else {
            DnsLogger.d("getDnsFromCache dnsResult is invalid")
            // Returns null now; a later call may hit the cache once the dispatched query has
            // filled it.
            queryDispatcher.dispatchQuery(domain)
            null
        }
    }

    public fun init(context: Context) {
        DnsLogger.d("init")
        // The monitor gets its context before the dispatcher starts.
        netWorkMonitor.init(context)
        queryDispatcher.start()
    }

    public fun preLoadDomains(domains: List<String>) {
        domains.forEach { queryDispatcher.dispatchQuery(it) }
        DnsLogger.d("preLoadDomains ${domains.joinToString()}")
    }

    public fun onAppBackground() {
        // Waits a full 10 min before the first background refresh.
        postLooping(BACKGROUND_PERIOD, BACKGROUND_PERIOD)
    }
}
