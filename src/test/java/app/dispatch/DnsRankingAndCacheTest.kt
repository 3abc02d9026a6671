/*
 * Unit tests for WeightedIpRanker ordering and for the expiry, validity and merge rules of
 * DnsResult and DnsCacheImpl. They use hand-made DnsRecord values and no network.
 */
package app.dispatch

import net.zalrorix.cache.DnsCacheImpl
import net.zalrorix.rank.WeightedIpRanker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DnsRankingAndCacheTest {

    @Test
    fun rankingPrefersFastSuccessfulAddresses() {
        val ranker = WeightedIpRanker()
        // No address has failed yet: the faster one still comes first.
        assertEquals(
            listOf("b", "a"),
            ranker.rank(listOf(DnsRecord("a", rtt = 120, successCount = 1), DnsRecord("b", rtt = 15, successCount = 1)))
        )
        // A failed address goes behind one that answered, though its old rtt was lower.
        assertEquals(
            listOf("ok", "bad"),
            ranker.rank(listOf(DnsRecord("bad", rtt = -1, successCount = 1, failedCount = 2), DnsRecord("ok", rtt = 40, successCount = 1)))
        )
        // Equal scores keep the provider's order, also before any speed test.
        assertEquals(listOf("x", "y"), ranker.rank(listOf(DnsRecord("x"), DnsRecord("y"))))
    }

    @Test
    fun cacheExpiryAndMerge() {
        val now = System.currentTimeMillis()
        // ttl counts at 80%: 60 s expires after 48 s.
        assertFalse(DnsResult("d", "wifi", listOf(DnsRecord("1.1.1.1")), 60, now - 47_000).isExpired())
        assertTrue(DnsResult("d", "wifi", listOf(DnsRecord("1.1.1.1")), 60, now - 49_000).isExpired())
        // An empty address list makes a result invalid even when it is brand new.
        assertFalse(DnsResult("d", "wifi", emptyList(), 60, now).isValid())

        // A new result for the same domain and network keeps the counts of the addresses it shares.
        val cache = DnsCacheImpl()
        cache.store(DnsResult("d", "wifi", listOf(DnsRecord("1.1.1.1", 30, 2, 1), DnsRecord("2.2.2.2", 50, 1)), 60, now))
        cache.store(DnsResult("d", "wifi", listOf(DnsRecord("1.1.1.1")), 60, now))
        assertEquals(listOf(DnsRecord("1.1.1.1", 30, 2, 1)), cache.find("d", "wifi")!!.dnsRecords)
        // Results are kept per network.
        assertEquals(null, cache.find("d", "46000"))
    }
}
