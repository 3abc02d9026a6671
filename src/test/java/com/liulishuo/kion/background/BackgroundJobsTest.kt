/*
 * Drives the app's background work against local collector and provider servers. Each test points
 * a config value or preference at its server, then starts the component. Delivery is not
 * immediate, so tests poll against deadlines; the UMS test makes batches go out by switching the
 * shadowed process importance between foreground and cached. Servers stop in finally blocks, and
 * the UMS test restores foreground importance there, so a failure leaves nothing for the next test
 * in the JVM. Both diagnosis tests go through networkDiagnosis and differ only in the native
 * library folder.
 */
package com.liulishuo.kion.background

import android.app.ActivityManager
import android.app.Application
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.utils.ums.ActivityLifecycleTracker
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.module.setting.activity.DebugNetworkActivity
import com.liulishuo.kion.module.test.other.TestOtherActivity
import com.liulishuo.kion.util.dns.LingoDnsDispatchService
import com.liulishuo.kion.util.dns.LingoDnsProvider
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import com.liulishuo.kion.util.thanos.ThanosManager
import com.liulishuo.thanossdk.api.SdkApiImpl
import com.liulishuo.thanossdk.api.ThanosApiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import stubserver.DnsProviderServer
import stubserver.ThanosCollector
import stubserver.UmsCollector
import java.io.File
import java.nio.file.Files

/** Parts that run beside the screens: Thanos and UMS events, the app state monitor, DNS dispatch, eye protection, network diagnosis. */
@RunWith(AppTestRunner::class)
class BackgroundJobsTest {

    /**
     * The Robolectric application of the running test, used for system services, preferences and
     * the package name.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedOutAgainstTheStandIn() = AppTest.reset()

    @Test
    fun thanosEventsOfTheScreensInUseReachTheCollector() {
        // a fresh SDK, not the one an earlier test's start left in this JVM (see ThanosUploadTest)
        ThanosApiManager.setApi(SdkApiImpl())
        // Clearing the listener first means the wait below can only end once a listener is set
        // again after this point, not on one left enabled earlier.
        ThanosApiManager.setListener(null)
        ThanosCollector().use { collector ->
            app.getSharedPreferences("thanosConfig", Context.MODE_PRIVATE).edit().putString("host", collector.url).commit()
            ThanosManager.init(app, null)
            // One deadline, 8 s ahead, bounds the listener wait; the event loop below allows 8 s
            // beyond it, 16 s in all.
            val end = System.currentTimeMillis() + 8000
            // Polls every 50 ms. Running out of time here does not fail, since the event loop
            // below reports the failure.
            while (ThanosApiManager.getListener()?.isEnabled() != true && System.currentTimeMillis() < end) Thread.sleep(50)

            AppTest.home().findViewById<View>(R.id.tabProfile).performClick()
            val api = ThanosApiManager.getApi()
            // Only the tab click counts, as a ClientActionEvent whose action_view_id ends in
            // "#tabProfile"; any other event the collector holds is ignored.
            while (collector.named("ClientActionEvent").none { it.message.getString("action_view_id").endsWith("#tabProfile") }) {
                // The loop ends only when the event arrives or when this assertion fails after the
                // 16 s deadline.
                assertTrue("the tab click reaches the collector", System.currentTimeMillis() < end + 8000)
                api.applicationDestroy(); ShadowLooper.idleMainLooper(); Thread.sleep(100)
            }
        }
    }

    @Test
    fun eyeProtectionSwitchCoversTheScreenAndIsKept() {
        val home = AppTest.home()
        home.findViewById<View>(R.id.tabProfile).performClick()
        // Runs the posted tab switch, so the profile page and its switch exist before the lookup.
        ShadowLooper.idleMainLooper()
        val switch = home.findViewById<Switch>(R.id.switchEyeProtection)
        // The overlay view is absent until the switch turns on.
        assertNull(home.findViewById(R.id.view_eye_protect))
        switch.performClick()
        assertNotNull(home.findViewById(R.id.view_eye_protect))
        // The read defaults are the opposite of the expected values, false here and true at the
        // end. Each check therefore passes only if the switch really wrote the setting.
        assertTrue(SpStore.getCommon(SPKeyEnum.KeyEyeProtectEnable, false))
        switch.performClick()
        assertNull(home.findViewById(R.id.view_eye_protect))
        assertEquals(false, SpStore.getCommon(SPKeyEnum.KeyEyeProtectEnable, true))
    }

    /** The system's view of the app's process: in the foreground or not. */
    private fun processIn(importance: Int) = shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(
        listOf(RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), arrayOf(app.packageName)).also { it.importance = importance }))

    @Test
    fun umsEventsOfTheScreensInUseReachTheCollectorAsTheAppLeavesAndComesBack() {
        // start returns the collector, which the finally block stops whatever the outcome.
        UmsCollector().start().let { collector ->
            try {
                // Set before the agent is made fresh and UmsManager.init runs, so both come after
                // the collector's address is in place.
                DebugConfig.devUmsUrl = collector.url
                AppTest.freshUmsAgent()
                // and without the lifecycle tracker of this test's start, which the init below registers again
                (Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }
                    .get(app) as MutableList<*>).removeAll { it is ActivityLifecycleTracker }
                UmsManager.init(app, ContextHelper.getVersionName(app)) // as the app's start in its main process
                // Signed out, the launch intent resolves to the login screen, built here through
                // setup to resumed.
                val login = Robolectric.buildActivity(LoginActivity::class.java, AppTest.launch()).setup()
                // A local function, so every call re-reads the collector and the awaits see events
                // that arrived since; each action is an event's "payload" object.
                fun actions() = collector.events().map { it.getAsJsonObject("payload") }

                // The process is marked cached before the activity stops, so the stop looks like
                // the app leaving the foreground.
                processIn(RunningAppProcessInfo.IMPORTANCE_CACHED)
                login.pause().stop()
                // Once client_sleep has arrived, the login page's page_view is expected to be
                // there too, as checked next.
                AppTest.await("the batch sent on leaving") { actions().any { it["action"].asString == "client_sleep" } }
                val page = UmsPage.PAGE_INPUT_PHONE.pageName
                assertTrue(actions().any { it["action"].asString == "page_view" && it["page_name"].asString == page })
                // client_sleep names the page that was left, the phone-input page the login screen
                // showed.
                assertEquals(page, actions().first { it["action"].asString == "client_sleep" }["src_page_name"].asString)

                // The app goes back to the foreground and resumes, then is cached and stopped
                // again. The wake-up is checked only after this second departure, since it arrives
                // with the next batch.
                processIn(RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                login.restart().resume()
                processIn(RunningAppProcessInfo.IMPORTANCE_CACHED)
                login.pause().stop()
                AppTest.await("the wake-up, sent with the next batch") { actions().any { it["action"].asString == "client_wakeup" } }
            } finally {
                // Restores foreground importance even on failure, so later tests do not see a
                // cached process.
                processIn(RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                collector.stop()
            }
        }
    }

    @Test
    fun dnsDispatchStartedByTheAppAnswersFromTheProvidersAndServesOtherProcesses() {
        val providers = DnsProviderServer("YOUR_ALIYUN_ACCOUNT_ID", "YOUR_DNSPOD_KEY").start()
        try {
            val host = "dns-job.app-api.example"
            // The providers answer this host only with 127.0.0.1.
            providers.setRecords(host, listOf("127.0.0.1"), 600)
            DebugConfig.devDnsApiUrl = providers.apiUrl
            // the first lookup misses and asks the providers
            assertNull(LingoDnsProvider.getDnsFromCache(host))
            // The await polls the cache until the answer asked for by the miss above arrives.
            AppTest.await("the providers' answer in the cache") { LingoDnsProvider.getDnsFromCache(host) == listOf("127.0.0.1") }

            // Written by the receiver; it stays null if the service sends no result.
            var ips: List<String>? = null
            val intent = Intent(app, LingoDnsDispatchService::class.java).putExtra("domain", host)
                .putExtra("resultReceiver", object : ResultReceiver(null) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) { ips = resultData?.getStringArrayList("ips") }
                })
            Robolectric.buildService(LingoDnsDispatchService::class.java, intent).create().startCommand(0, 1)
            // Checked right after startCommand, so this passes only if the service's answer came
            // during that call.
            assertEquals(listOf("127.0.0.1"), ips)
        } finally {
            providers.stop()
        }
    }

    /** Opens the network diagnosis from the debug screens, with the app's native libraries in [libDir]. */
    private fun networkDiagnosis(libDir: File): DebugNetworkActivity {
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE // the debug screens' build
        // The folder the diagnosis looks in for traceroute.so. Each test passes its own temporary
        // folder, with or without the file.
        app.applicationInfo.nativeLibraryDir = libDir.path
        // The debug screen's button only starts an activity. AppTest.next hands over the started
        // intent, which is then built and set up.
        Robolectric.buildActivity(TestOtherActivity::class.java).setup().get().findViewById<View>(R.id.btnDebugNet).performClick()
        return Robolectric.buildActivity(DebugNetworkActivity::class.java, AppTest.next(DebugNetworkActivity::class.java)).setup().get()
    }

    @Test
    fun networkDiagnosisShowsTheServersAddressAndTheTraceOfAFailedConnect() {
        // the traceroute tool comes with the app's native libraries
        val libDir = Files.createTempDirectory("lib").toFile()
        // The !! fails fast if the test resource is missing. The copy keeps the file name the
        // screen looks for.
        javaClass.getResourceAsStream("/device/traceroute.so")!!.use { File(libDir, "traceroute.so").outputStream().use(it::copyTo) }
        val screen = networkDiagnosis(libDir)
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The row count is polled, since rows appear only once the trace is done.
        AppTest.await("the trace of the server's host") { (rows.adapter?.itemCount ?: 0) > 0 }
        // Without a measure and layout the RecyclerView has no child views and getChildAt(0) would
        // be null; 1080 by 1920 leaves room for the first row.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val text = rows.getChildAt(0).findViewById<TextView>(R.id.item_text_view).text.toString()
        assertTrue(text, text.startsWith("127.0.0.1\n\n") && "\t127.0.0.1  -1ms" in text)
        // Copy puts the trace on the clipboard; primaryClip!! fails the test if nothing was
        // copied.
        screen.findViewById<View>(R.id.copy_view).performClick()
        val copied = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, "traceroute to 127.0.0.1" in copied)
    }

    @Test
    fun networkDiagnosisWithoutItsTraceToolShowsNoRowAndKeepsWaiting() {
        // An empty folder, so traceroute.so is missing.
        val screen = networkDiagnosis(Files.createTempDirectory("lib").toFile())
        AppTest.await("the failed trace of the server's host") {
            // The wait ends on a log entry under the screen's tag whose exception message names
            // the missing file.
            ShadowLog.getLogsForTag("DebugNetworkActivity").any { "traceroute.so" in it.throwable?.message.orEmpty() }
        }
        // With the trace failed, the list stays empty, the progress stays up and the copy action
        // stays hidden.
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.progress_view).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.copy_view).visibility)
    }
}
