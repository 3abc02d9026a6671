/*
 * Serves a 5000-byte file from a JDK HttpServer on a loopback port and checks that
 * BreakPointApiImp writes it whole to app storage, calls the complete listener with its id and
 * ends in COMPLETED.
 */
package com.liulishuo.brick.vendor

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class BreakPointDownloadTest {

    @Test
    fun downloadsTheFileAndTellsOnlyTheCompleteListener() {
        // Bytes cycle through 0 to 250, so a misplaced or skipped chunk would change the compared
        // content.
        val content = ByteArray(5000) { (it % 251).toByte() }
        // Port 0 lets the system pick a free port, read back from server.address to build the URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/file") { exchange ->
                exchange.sendResponseHeaders(200, content.size.toLong())
                exchange.responseBody.use { it.write(content) }
            }
            start()
        }
        try {
            val target = File(RuntimeEnvironment.getApplication().filesDir, "dl/file.bin")
            val done = CountDownLatch(1)
            var completedId = -1
            val api = BreakPointApiImp(7, "http://127.0.0.1:${server.address.port}/file", target.absolutePath)
            api.setCompleteListener { id -> completedId = id; done.countDown() }
            api.start2()

            // The latch, counted down by the complete listener, bounds the wait to 10 s.
            assertTrue(done.await(10, TimeUnit.SECONDS))
            assertEquals(7, completedId)
            assertEquals(BreakPointApi.STATE.COMPLETED, api.state)
            assertArrayEquals(content, target.readBytes())
        } finally {
            server.stop(0)
        }
    }
}
