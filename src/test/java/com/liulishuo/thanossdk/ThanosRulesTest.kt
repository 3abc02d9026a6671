/*
 * Checks three things: how ThanosConfig loads server config, how NetworkReportSchedule checks a
 * report window, and how ThanosUploader handles rejected uploads. All tests share one ThanosConfig
 * over the test application. edit and readValue address its keys, such as host and start.
 */
package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.network.NetworkReportSchedule
import com.liulishuo.thanossdk.network.ThanosUploader
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.ThanosCollector
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

@RunWith(AppTestRunner::class)
class ThanosRulesTest {

    private val config = ThanosConfig.create(RuntimeEnvironment.getApplication())

    @Test
    fun serverConfigIsStoredWithItsFloorsAndWindowRule() {
        // Seeds a stored window that the JSON below tries to overwrite.
        config.edit { writeValue(start, 100L); writeValue(end, 200L) }
        config.loadFromJson(
            """{"host":"http://127.0.0.1:1","heartbeatInterval":2,"onlyWifi":true,
               "thanosNetworkReportConfig":{"networkReportHosts":["a.example",""],"start":0,"end":50}}"""
        )

        assertEquals("http://127.0.0.1:1", config.readValue(host))
        // The JSON sends 2 but 5 is read back, so a lower interval is raised.
        assertEquals(5, config.readValue(heartbeatInterval))
        assertTrue(config.readValue(onlyWifi))
        // The empty host is dropped from the set.
        assertEquals(setOf("a.example"), config.readValue(networkReportHosts))
        // start 0 is not a window, so the stored one stays.
        assertEquals(100L, config.readValue(start))
        // end stays 200 as well, though the JSON sent 50.
        assertEquals(200L, config.readValue(end))

        // Input that cannot be parsed leaves the stored host in place.
        config.loadFromJson("not json")
        assertEquals("http://127.0.0.1:1", config.readValue(host))
    }

    @Test
    fun reportWindowMustBeAheadAndInOrder() {
        val schedule = NetworkReportSchedule(config)
        val now = System.currentTimeMillis()
        // With the first argument held at 1000, the schedule refuses a start after the end, a
        // window in the past and a start of 0; it accepts only a window that is ahead and in
        // order.
        assertFalse(schedule.schedule(1000, now + 2000, now + 1000))
        assertFalse(schedule.schedule(1000, now - 2000, now - 1000))
        assertFalse(schedule.schedule(1000, 0, now + 1000))
        assertTrue(schedule.schedule(1000, now + 60_000, now + 120_000))
    }

    @Test
    fun rejectedUploadsKeepTheirFilesAndStopAfterThree() {
        ThanosCollector().use { collector ->
            // The collector answers 404 outside /upload, so every upload here is rejected.
            config.edit { writeValue(host, collector.url + "/gone") }
            val calls = AtomicInteger()
            // Counts each request the uploader makes.
            val builder = OkHttpClient.Builder().addInterceptor(Interceptor { calls.incrementAndGet(); it.proceed(it.request()) })
            val uploader = ThanosUploader("app", config, "secret", builder)
            val dir = RuntimeEnvironment.getApplication().filesDir
            val files = (1..5).map { File(dir, "log$it").apply { writeText("x") } }

            uploader.uploadFiles(files.map { it.absolutePath }.toTypedArray())

            // Five files yet only three requests: the uploader stops after three rejections and
            // keeps every file.
            assertEquals(3, calls.get())
            assertTrue(files.all { it.exists() })
            assertTrue(collector.records.isEmpty())
        }
    }
}
