package com.liulishuo.kion.background

import android.content.Context
import android.view.View
import android.widget.Switch
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.home.activity.HomeActivity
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.ThanosCollector

/** Parts that run beside the screens: Thanos events, eye protection. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedOutAgainstTheStandIn() = AppTest.reset()

    private fun home(): HomeActivity {
        AppTest.signIn()
        return Robolectric.buildActivity(HomeActivity::class.java, AppTest.launch()).setup().get()
    }

    @Test
    fun thanosEventsOfTheScreensInUseReachTheCollector() {
        // a fresh SDK, not the one an earlier test's start left in this JVM (see ThanosUploadTest)
        ThanosApiManager.setApi(SdkApiImpl())
        ThanosApiManager.setListener(null)
        ThanosCollector().use { collector ->
            app.getSharedPreferences("thanosConfig", Context.MODE_PRIVATE).edit().putString("host", collector.url).commit()
            ThanosManager.init(app, null)
            val end = System.currentTimeMillis() + 8000
            while (ThanosApiManager.getListener()?.isEnabled() != true && System.currentTimeMillis() < end) Thread.sleep(50)

            home().findViewById<View>(R.id.tabProfile).performClick()
            val api = ThanosApiManager.getApi()
            while (collector.named("ClientActionEvent").none { it.message.getString("action_view_id").endsWith("#tabProfile") }) {
                assertTrue("the tab click reaches the collector", System.currentTimeMillis() < end + 8000)
                api.applicationDestroy(); ShadowLooper.idleMainLooper(); Thread.sleep(100)
            }
        }
    }

    @Test
    fun eyeProtectionSwitchCoversTheScreenAndIsKept() {
        val home = home()
        home.findViewById<View>(R.id.tabProfile).performClick()
        ShadowLooper.idleMainLooper()
        val switch = home.findViewById<Switch>(R.id.switchEyeProtection)
        assertNull(home.findViewById(R.id.view_eye_protect))
        switch.performClick()
        assertNotNull(home.findViewById(R.id.view_eye_protect))
        assertTrue(SpStore.getCommon(SPKeyEnum.KeyEyeProtectEnable, false))
        switch.performClick()
        assertNull(home.findViewById(R.id.view_eye_protect))
        assertEquals(false, SpStore.getCommon(SPKeyEnum.KeyEyeProtectEnable, true))
    }
}
