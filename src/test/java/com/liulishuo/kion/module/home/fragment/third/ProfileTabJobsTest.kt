/*
 * Opens the "me" tab of HomeActivity and follows its entries to the screens they start. One test
 * runs the customer chat against a local Kf5ChatServer and checks the visitor id the chat sends.
 * The other sets the debuggable flag and walks from the debug entry through KionDebugActivity and
 * TestOtherActivity to DebugNetworkActivity. Every step takes the next intent from the
 * application's shadow queue and builds the activity it names, so the order of taps and reads
 * matters.
 */
package com.liulishuo.kion.module.home.fragment.third

import com.liulishuo.kion.AppTest.await
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.TextView
import com.kf5.sdk.im.service.MessageService
import com.kf5.sdk.im.ui.KF5ChatActivity
import com.kf5.sdk.system.utils.SPUtils
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.setting.activity.DebugNetworkActivity
import com.liulishuo.kion.module.test.KionDebugActivity
import com.liulishuo.kion.module.test.other.TestOtherActivity
import com.liulishuo.kion.util.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.Kf5ChatServer

/** The "me" tab's entries: customer chat and, on a debug build, the debug screens. */
@RunWith(AppTestRunner::class)
class ProfileTabJobsTest {

    /**
     * The application Robolectric created for the current test; its shadow holds the queue of
     * started intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedOutAgainstTheStandIn() = AppTest.reset()

    /**
     * Each call takes one intent off the queue. The non-null return type makes the call fail at
     * once when nothing was started.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /** Signs in, starts the app and opens the "me" tab. */
    private fun meTab(): HomeActivity {
        AppTest.signIn()
        // Started with AppTest.launch() as its intent, unlike a bare buildActivity.
        val home = Robolectric.buildActivity(HomeActivity::class.java, AppTest.launch()).setup().get()
        home.findViewById<View>(R.id.tabProfile).performClick()
        // Idling runs the tab switch's posted work, so the tab's views exist when the activity is
        // returned.
        ShadowLooper.idleMainLooper()
        return home
    }

    @Test
    fun customerChatOpensWithTheUsersIdentity() {
        val chat = Kf5ChatServer()
        // The finally block stops the server even when an assertion or a wait fails.
        try {
            // The chat SDK reads its server address from this stored value.
            SPUtils.saveHelpAddress(chat.address)
            // the system binds the declared message service
            val service = Robolectric.buildService(MessageService::class.java).create().get()
            // Robolectric binds no service on its own; this makes bindService for MessageService
            // return the created service's binder.
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MessageService::class.java),
                service.onBind(Intent(app, MessageService::class.java)))

            meTab().findViewById<View>(R.id.contactUsView).performClick()
            val intent = nextStarted()
            assertEquals(KF5ChatActivity::class.java.name, intent.component?.className)
            // The controller is kept so the screen can be taken through its lifecycle before the
            // server stops.
            val screen = Robolectric.buildActivity(KF5ChatActivity::class.java, intent).setup()
            await("the visitor's connection") { chat.visitors.isNotEmpty() }
            // The id the chat sent must be the app's own unique id for the user.
            assertEquals(UserSession.getKionUniqueId(), chat.visitors[0].getString("visitor_id"))
            // Without this, two empty ids would still pass the equality above.
            assertTrue(UserSession.getKionUniqueId().isNotEmpty())
            // The title changes once an agent is assigned, which marks the chat as fully
            // connected.
            await("an agent") { screen.get().findViewById<TextView>(com.kf5.sdk.R.id.kf5_title).text == "Agent Li" }
            screen.pause().stop().destroy()
        } finally {
            chat.stop()
        }
    }

    @Test
    fun debugEntryOfADebugBuildOpensTheDebugAndNetworkScreens() {
        // The OR keeps the other flags; with no flags set the value becomes 2, FLAG_DEBUGGABLE.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val home = meTab()
        // single fails unless exactly one HomeThirdTabFragment is attached.
        home.supportFragmentManager.fragments.filterIsInstance<HomeThirdTabFragment>().single()
            .requireView().findViewById<View>(R.id.tv_nav_right).performClick()
        val debug = nextStarted()
        assertEquals(KionDebugActivity::class.java.name, debug.component?.className)
        val debugScreen = Robolectric.buildActivity(KionDebugActivity::class.java, debug).setup().get()
        // The button's label reflects the debug mode that the flag above switched on.
        assertEquals("isDebugMode = true", debugScreen.findViewById<TextView>(R.id.btnTestBuildConfig).text)
        debugScreen.findViewById<View>(R.id.btnOther).performClick()
        val other = Robolectric.buildActivity(TestOtherActivity::class.java, nextStarted()).setup().get()
        other.findViewById<View>(R.id.btnDebugNet).performClick()
        assertEquals(DebugNetworkActivity::class.java.name, nextStarted().component?.className)
    }
}
