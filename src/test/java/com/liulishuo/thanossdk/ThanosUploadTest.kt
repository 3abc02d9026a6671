/*
 * Checks end to end that the Thanos SDK uploads page and action events to a local ThanosCollector.
 * It first installs a fresh API and clears its listener. It then writes the collector's URL as the
 * "host" preference before init and waits until the listener reports it is enabled. Lifecycle,
 * click and fragment events are sent with fixed timestamps. The test then polls the collector,
 * calling applicationDestroy on each poll. The received records are matched by those timestamps
 * and checked for page ids, statuses, client meta and the Authorization header.
 */
package com.liulishuo.thanossdk

import android.content.Context
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import com.liulishuo.thanossdk.api.ThanosApiManager
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.ThanosCollector

@RunWith(AppTestRunner::class)
@Config(application = android.app.Application::class) // the SDK on its own, without the app's start-up init of it
class ThanosUploadTest {

    /**
     * Polls up to 100 times with 100 ms sleeps, about ten seconds in all; tick runs before each
     * check, and false means the time ran out.
     */
    private fun waitFor(check: () -> Boolean, tick: () -> Unit = {}): Boolean {
        repeat(100) {
            tick()
            if (check()) return true
            Thread.sleep(100)
        }
        return false
    }

    @Test
    fun pageAndActionEventsAreUploadedToTheCollector() {
        val app = RuntimeEnvironment.getApplication()
        // a fresh SDK, not the one an earlier test's app start-up left in this JVM
        ThanosApiManager.setApi(com.liulishuo.thanossdk.api.SdkApiImpl())
        ThanosApiManager.setListener(null)
        ThanosCollector().use { collector ->
            app.getSharedPreferences("thanosConfig", Context.MODE_PRIVATE).edit()
                .putString("host", collector.url).commit()
            // The 42L given here is what client_meta must report later as user_login "42".
            ThanosApiManager.getApi().init(app, "app-1", "device-1", "secret", 42L, OkHttpClient.Builder(), false)
            assertTrue(waitFor({ ThanosApiManager.getListener()?.isEnabled() == true }))

            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val button = Button(activity).also { activity.setContentView(it) }
            // The 2000 passed on resume is the appear_timestamp_usec that isOurs looks for below.
            LifecycleDispatcher.dispatchCreate(activity, 1000L, "HomePage")
            LifecycleDispatcher.dispatchResume(activity, 2000L, "HomePage")
            ViewClickReporter.reportClick(button)

            // a tab of the page appears under it when resumed or made visible, and disappears when hidden
            val tab = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "tab").commitNow() }
            FragmentEventDispatcher.dispatchFragmentResumed(tab, 3000L, "TabPage")
            FragmentEventDispatcher.dispatchFragmentHiddenChanged(tab, 4000L, "TabPage", true)
            FragmentEventDispatcher.dispatchFragmentVisibilityChanged(tab, 5000L, "TabPage", true)

            val api = ThanosApiManager.getApi()
            assertTrue(waitFor({ collector.named("ClientActionEvent").isNotEmpty() }) { api.applicationDestroy() })
            // waits for our own screen's event: earlier tests' screens send page events too
            val isOurs = { e: ThanosCollector.Record -> e.message.getString("status") == "APPEAR" && e.message.getLong("appear_timestamp_usec") == 2000L }
            assertTrue(waitFor({ collector.named("ClientPageEvent").any(isOurs) }) { api.applicationDestroy() })

            val appear = collector.named("ClientPageEvent").first(isOurs)
            assertEquals("HomePage", appear.message.getString("page_id"))
            assertEquals(2000L, appear.message.getLong("appear_timestamp_usec"))
            val action = collector.named("ClientActionEvent").last() // our click, after any an earlier test left
            assertEquals("HomePage", action.message.getString("page_id"))
            // The clicked view is a Button, so its class name is expected within the view id.
            assertTrue(action.message.getString("action_view_id").contains("Button"))
            val meta = action.common.getJSONObject("client_meta")
            assertEquals("app-1", meta.getString("app_id"))
            assertEquals("42", meta.getString("user_login"))
            assertEquals("Basic YXBwLTE6c2VjcmV0", collector.authorizations.first())
            // The tab's page id joins the activity's page and its own with '#'; distinct drops
            // records received more than once, and the sort puts them in timestamp order.
            val tabEvents = {
                collector.named("ClientPageEvent").filter { it.message.optString("page_id") == "HomePage#TabPage" }.map {
                    val status = it.message.getString("status")
                    status to it.message.getLong(if (status == "APPEAR") "appear_timestamp_usec" else "disappear_timestamp_usec")
                }.distinct().sortedBy { it.second }
            }
            assertTrue(waitFor({ tabEvents().size >= 3 }) { api.applicationDestroy() })
            // Resumed at 3000 appears, hidden at 4000 disappears, made visible at 5000 appears
            // again.
            assertEquals(listOf("APPEAR" to 3000L, "DISAPPEAR" to 4000L, "APPEAR" to 5000L), tabEvents())
        }
    }
}
