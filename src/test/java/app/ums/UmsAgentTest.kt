/*
 * Tests the UMS agent end to end against a local UmsCollector. The agent is initialised with the
 * collector's URL, then a page view, an action, a sign-in and a sign-out are reported, and the
 * test polls until five events arrive. It then checks event order, batch-level fields, payload
 * fields, session sequence numbers and the user id change on sign-out.
 */
package app.ums

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.UmsCollector

@RunWith(AppTestRunner::class)
class UmsAgentTest {

    /**
     * Polls every 50 ms for up to 10 s and returns whatever has arrived, so a short list fails the
     * later assertions instead of hanging.
     */
    private fun awaitEvents(collector: UmsCollector, count: Int): List<JsonObject> {
        val deadline = System.currentTimeMillis() + 10_000
        while (collector.events().size < count && System.currentTimeMillis() < deadline) Thread.sleep(50)
        return collector.events()
    }

    /**
     * Reads payload.action and throws if either part is missing, which fails the test.
     */
    private fun action(event: JsonObject) = event.getAsJsonObject("payload").get("action").asString

    @Test
    fun queuedEventsAreUploadedToTheCollector() {
        val collector = UmsCollector().start()
        try {
            com.liulishuo.kion.AppTest.freshUmsAgent()
            UmsAgent.getInstance().init(
                RuntimeEnvironment.getApplication(), "1.0", "kion_student",
                collector.url, "", "", "device-1", "key"
            )
            UmsEvent.reportPageView("home", "main")
            UmsEvent.reportAction("click_start", mutableMapOf("assignment_id" to "7"))
            // Signing in flushes and uploads the batch; signing out starts a new anonymous id.
            UmsEvent.reportLogin("user-42")
            UmsEvent.reportLogout()

            val events = awaitEvents(collector, 5)
            // client_init comes first although the test never reports it, so init itself queues
            // that event.
            assertEquals(listOf("client_init", "page_view", "click_start", "signin_success", "signout_success"), events.map(::action))
            // The app name sits at the top of the first uploaded batch, and device_id sits under
            // common_data.
            val first = collector.batches[0]
            assertEquals("kion_student", first.get("app_name").asString)
            assertEquals("device-1", first.getAsJsonObject("common_data").get("device_id").asString)
            assertEquals("7", events[2].getAsJsonObject("payload").get("assignment_id").asString)
            // Events of one session are numbered in order.
            assertEquals(listOf(0, 1, 2, 3, 4), events.map { it.getAsJsonObject("payload").get("sn").asInt })

            val signOut = events[4].getAsJsonObject("payload")
            assertEquals("user-42", signOut.get("old_user_id").asString)
            // On sign-out the previous id moves to old_user_id and user_id takes a new, non-empty
            // value.
            assertNotEquals("user-42", signOut.get("user_id").asString)
            assertTrue(signOut.get("user_id").asString.isNotEmpty())
        } finally {
            // stop runs in finally so a failing assertion does not leave the collector running.
            collector.stop()
        }
    }
}
