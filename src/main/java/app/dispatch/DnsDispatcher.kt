/*
 * Schedules DNS queries and speed tests on one background HandlerThread. Callers post messages
 * through dispatchQuery, submitQueries or dispatchSpeedTest, and DispatchHandler calls submitQuery
 * or submitSpeedTest on that thread. A successful query stores its result in dnsCache and then
 * starts a speed test for it, whose records update the cache. queryingMap and speedTestMap hold
 * in-flight calls so that duplicates are ignored for 60 seconds, and retryCountMap counts
 * consecutive failures for delayed retries. start must run before any dispatch call, because
 * dispatchHandler is assigned there.
 */
package app.dispatch

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import net.zalrorix.cache.DnsCache
import speedtest.SpeedTest
import com.liulishuo.lingodns.query.IDnsQuery
import com.liulishuo.lingodns.util.DnsLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * internal dispatcher
 */
class DnsDispatcher(private val acceptFilter: HostVerifier,
    private val dnsQuery: IDnsQuery,
    private val dnsCache: DnsCache,
    private val speedTester: SpeedTest) {
    /**
     * All dispatch messages are handled on this thread's looper.
     */
    private val dispatchThread = HandlerThread("LingoDnsDispatchThread")
    private lateinit var dispatchHandler: Handler
    /**
     * In-flight query per domain, put after the call is issued and removed by its own callback.
     */
    private val queryingMap = ConcurrentHashMap<String, QueryStats>()
    /**
     * Consecutive failures per domain; a successful query removes the entry.
     */
    private val retryCountMap = ConcurrentHashMap<String, Int>()
    /**
     * In-flight speed test keyed by the DnsResult it tests.
     */
    private val speedTestMap = ConcurrentHashMap<DnsResult, SpeedTestStats>()

    private fun cancelQuery(domain: String) {
        queryingMap[domain]?.call?.let { queryCall ->
            queryCall.cancel()
        }
    }

    /**
     * Stores the old count plus one and retries only for old counts 0, 1 and 2, after 30, 60 and
     * 90 seconds (for example 30000 * (1 + 1) = 60000 for count 1). A fourth failure schedules
     * nothing. The retry passes through dispatchQuery, so acceptFilter is checked again.
     */
    private fun scheduleQueryRetry(domain: String) {
        val retryCount = retryCountMap[domain] ?: 0
        retryCountMap[domain] = retryCount + 1
        if (retryCount < 3) {
            dispatchQuery(domain, 30000L * (retryCount + 1))
        }
    }

    /**
     * An entry younger than 60 seconds suppresses the new query. An older one is cancelled and
     * replaced by a fresh call.
     */
    internal fun submitQuery(domain: String) {
        val queryStats = queryingMap[domain]
        if (queryStats != null) {
            if (queryStats.isTimedOut()) {
                DnsLogger.d("InternalDispatcher submitQuery $domain timeout retry it")
                cancelQuery(domain)
                query(domain)
            } else {
                DnsLogger.d("InternalDispatcher submitQuery ignore $domain")
            }
            return
        } else {
            query(domain)
        }
    }

    private fun cancelSpeedTest(result: DnsResult) {
        speedTestMap[result]?.call?.let { call ->
            call.cancel()
        }
    }

    private fun startSpeedTest(result: DnsResult) {
        DnsLogger.d("speedTest $result")
        val stats = SpeedTestStats(SystemClock.elapsedRealtime())
        synchronized(stats) {
            stats.call = speedTester.speedTest(result, object : SpeedTest.Callback {
                override fun onSuccess(dnsRecords: List<DnsRecord>) {
                    DnsLogger.d("speedtest success dnsRecords = ${dnsRecords.joinToString()}")
                    dnsCache.updateRecords(result, dnsRecords)
                    removeSpeedTest(result, stats)
                }

                override fun onError(cause: Throwable) {
                    removeSpeedTest(result, stats)
                    // A cancelled call means a timed-out test was replaced. Other errors are only
                    // logged, and speed tests are not retried.
                    if (stats.call?.isCanceled() == true) {
                        DnsLogger.d("query $stats is canceled")
                    } else {
                        DnsLogger.e("speedTestError", cause)
                    }
                }
            })
            speedTestMap[result] = stats
        }
    }

    private fun query(domain: String) {
        DnsLogger.d("query domain = $domain")
        val stats = QueryStats(SystemClock.elapsedRealtime())
        synchronized(stats) {
            stats.call = dnsQuery.query(domain, object : IDnsQuery.QueryCallback {
                override fun onResult(result: DnsResult) {
                    DnsLogger.d("query success result = $result")
                    dnsCache.store(result)
                    // Called directly on the callback's thread rather than posted through the
                    // handler.
                    submitSpeedTest(result)
                    removeQuery(domain, stats)
                    // Resetting the count gives a later failure streak the full three retries
                    // again.
                    retryCountMap.remove(domain)
                }

                override fun onError(cause: Throwable) {
                    removeQuery(domain, stats)
                    // A cancelled call was replaced after timing out, so only other errors
                    // schedule a retry.
                    if (stats.call?.isCanceled() == true) {
                        DnsLogger.d("query $stats is canceled")
                    } else {
                        scheduleQueryRetry(domain)
                        DnsLogger.e("queryError", cause)
                    }
                }
            })
            queryingMap[domain] = stats
        }
    }

    /**
     * 调度一次查询，使用handler进行，未通过acceptFilter时丢弃
     */
    fun dispatchQuery(domain: String, delay: Long = 0L) {
        if (!acceptFilter.verify(domain)) {
            DnsLogger.d("reject dispatchQuery $domain")
            return
        }
        // Removes a pending query message that carries this same domain object, so the new send
        // takes its place with the latest delay.
        dispatchHandler.removeMessages(QUERY_WHAT, domain)
        dispatchHandler.sendMessageDelayed(Message.obtain().apply {
            what = QUERY_WHAT
            obj = domain
        }, delay)
    }

    /**
     * 提交待查询列表
     */
    fun submitQueries(domains: List<String>) {
        domains.forEach {
            dispatchQuery(it)
        }
    }

    fun start() {
        // A later init in the same process (each Robolectric test makes a new Application) keeps
        // the running thread.
        if (dispatchThread.state == Thread.State.NEW) dispatchThread.start()
        // HandlerThread.getLooper waits until the thread's looper exists, and each call builds a
        // new handler on that looper.
        dispatchHandler = DispatchHandler(this, dispatchThread.looper)
    }

    /**
     * Uses the same 60-second rule as submitQuery, keyed by the DnsResult.
     */
    internal fun submitSpeedTest(result: DnsResult) {
        val speedStats = speedTestMap[result]
        if (speedStats != null) {
            if (speedStats.isTimedOut()) {
                DnsLogger.d("InternalDispatcher submitSpeedTest $result timeout retry it")
                cancelSpeedTest(result)
                startSpeedTest(result)
            } else {
                DnsLogger.d("InternalDispatcher submitSpeedTest ignore $result")
            }
            return
        } else {
            startSpeedTest(result)
        }
    }

    /**
     * Unlike dispatchQuery, this skips acceptFilter.
     */
    fun dispatchSpeedTest(result: DnsResult, delay: Long = 0L) {
        dispatchHandler.removeMessages(SPEED_TEST_WHAT, result)
        dispatchHandler.sendMessageDelayed(Message.obtain().apply {
            what = SPEED_TEST_WHAT
            obj = result
        }, delay)
    }

    private fun removeQuery(domain: String, stats: QueryStats) {
        // The two-argument remove deletes the entry only while it still equals this stats. This
        // keeps a late callback from a replaced call from removing its successor.
        queryingMap.remove(domain, stats)
    }

    private fun removeSpeedTest(result: DnsResult, stats: SpeedTestStats) {
        speedTestMap.remove(result, stats)
    }

    companion object {
        /**
         * Shared with DispatchHandler to tell the two message kinds apart.
         */
        const val QUERY_WHAT = 1
        const val SPEED_TEST_WHAT = 2
    }

    /**
     * Equality covers startTime only, since call is not a constructor property. isTimedOut is true
     * once more than 60000 ms have passed: started at 10000, it is timed out at 70001.
     */
    data class QueryStats(var startTime: Long) {
        internal var call: IDnsQuery.QueryCall? = null

        internal fun isTimedOut(): Boolean {
            return SystemClock.elapsedRealtime() - startTime > 60 * 1000
        }
    }

    /**
     * Same timing and equality rules as QueryStats, for speed-test calls.
     */
    data class SpeedTestStats(var startTime: Long) {
        internal var call: SpeedTest.Call? = null

        internal fun isTimedOut(): Boolean {
            return SystemClock.elapsedRealtime() - startTime > 60 * 1000
        }
    }
}
