/*
 * Tests DnsManager against a local stub DNS provider server. Each manager gets two providers on
 * one shared OkHttp builder and a socket-ping speed test aimed at the stub's port. Because lookups
 * finish in the background, tests poll the manager's cache until the expected list appears. The
 * first test checks that a preloaded domain is resolved, ranked and then served from cache with no
 * further queries. The second test checks that IP literals pass straight through and that lookup
 * falls back to the second provider.
 */
package app.dispatch

import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.query.providers.AliYunDnsProvider
import com.liulishuo.lingodns.query.providers.DnspodDnsProvider
import com.liulishuo.lingodns.speedtest.provider.SocketPingSpeedTestProvider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import speedtest.SpeedTestProvider
import java.net.ServerSocket
import stubserver.DnsProviderServer

@RunWith(AppTestRunner::class)
class DnsManagerTest {

    /**
     * Built once per test instance and stopped after each test. Its account and key match those
     * given to the keyed provider.
     */
    private val server = DnsProviderServer("acct", "k3y-abcd").start()

    /**
     * keyedApiUrl replaces only the first provider's endpoint, so a test can make that provider
     * unreachable while the second still reaches the stub.
     */
    private fun manager(keyedApiUrl: String = server.apiUrl): DnsManager {
        val builder = OkHttpClient.Builder()
        val providers = listOf<IDnsProvider>(
            DnspodDnsProvider(builder, "acct", "k3y-abcd", keyedApiUrl),
            AliYunDnsProvider(builder, "acct", server.apiUrl)
        )
        return DnsManager(
            dnsProviderSelector = object : DnsLookup<IDnsProvider, String> {
                // Returns the same two providers for every hostname, in list order.
                override fun resolve(hostname: String) = providers
            },
            speedTestProviderSelector = object : Mapper<SpeedTestProvider, String> {
                // Every speed test pings the stub's port, so an address ranks well only if
                // something listens on that port at that address.
                override fun map(key: String): SpeedTestProvider = SocketPingSpeedTestProvider(server.port)
            }
        ).apply { init(RuntimeEnvironment.getApplication()) }
    }

    private fun awaitDns(manager: DnsManager, domain: String, expected: List<String>): List<String>? {
        var found: List<String>? = null
        // Polls every 50 ms for up to 10 s and returns the last value seen. A timeout shows up as
        // a mismatch in the caller's assertEquals, not as a hang.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            found = manager.getDnsFromCache(domain)
            if (found == expected) break
            Thread.sleep(50)
        }
        return found
    }

    @After
    fun stop() = server.stop()

    @Test
    fun preloadedDomainIsResolvedCachedAndRankedBySpeedTest() {
        // 127.0.0.2 has no listener on the ping port, so its speed test fails and it ranks last.
        server.setRecords("api.kion.test", listOf("127.0.0.2", "127.0.0.1"), 600)
        val manager = manager()

        manager.preLoadDomains(listOf("api.kion.test"))

        assertEquals(listOf("127.0.0.1", "127.0.0.2"), awaitDns(manager, "api.kion.test", listOf("127.0.0.1", "127.0.0.2")))
        // Served from the cache from now on.
        val queries = server.queries["api.kion.test"]
        repeat(3) { manager.getDnsFromCache("api.kion.test") }
        // The pause gives any background query set off by the three reads time to reach the stub
        // before the counts are compared.
        Thread.sleep(200)
        assertEquals(queries, server.queries["api.kion.test"])
    }

    @Test
    fun lookupRules() {
        // The keyed provider can't be reached.
        val closedPort = ServerSocket(0).use { it.localPort }
        val manager = manager("127.0.0.1:$closedPort")
        // An IP literal is handed back as it is, with no query.
        assertEquals(listOf("10.1.2.3"), manager.getDnsFromCache("10.1.2.3"))
        // null means the stub never saw a query for the literal.
        assertEquals(null, server.queries["10.1.2.3"])

        // A miss answers null at once and resolves in the background, falling through to the next
        // provider.
        server.setRecords("cdn.kion.test", listOf("127.0.0.1"), 600)
        assertNull(manager.getDnsFromCache("cdn.kion.test"))
        assertEquals(listOf("127.0.0.1"), awaitDns(manager, "cdn.kion.test", listOf("127.0.0.1")))
    }
}
