/*
 * Exercises WebViewActivity and the JavaScript bridge it installs, using the system WebView the X5
 * view wraps. page unwraps that WebView from the screen's single WebViewFragment. call invokes the
 * bridge object registered as AndroidApi, as page script would, and returns the last JavaScript
 * the app evaluated in reply. Replies take the form callback(error, data), so tests compare
 * strings such as window.cb(null,{...}). Started screens are read from the shadow application's
 * queue, and @After drains the X5 SDK's handler thread before the next test.
 */
package com.liulishuo.kion.module.web

import com.liulishuo.kion.AppTest.await
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.jsbridge.JsBridge
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.chunking.ui.activity.report.AssignmentSRChunkingResultActivity
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.home.fragment.first.HomeFirstTabFragment
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.module.web.fragment.WebViewFragment
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.share.qq.TencentResultActivity
import com.tencent.smtt.sdk.TbsDownloader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import share.sdk.core.ShareConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Web pages: the app opens its report pages in WebViewActivity and the page talks to the app through KionWebBridge. */
@RunWith(AppTestRunner::class)
class WebJobsTest {

    /**
     * JUnit creates a new instance for each test, so this reads the current application every
     * time.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedOutAgainstTheStandIn() = AppTest.reset()

    /** Lets the X5 SDK's own thread finish what the web views gave it, so it holds no lock into the next test's start. */
    @After
    fun drainTheX5Thread() {
        // Downloads are stopped first so no new work joins the queue being drained.
        TbsDownloader.stopDownload()
        val done = CountDownLatch(1)
        // The posted task runs only after everything queued before it on the SDK's handler thread,
        // so its countdown marks that thread as drained.
        Handler(TbsDownloader.getsTbsHandlerThread().looper).post { done.countDown() }
        val end = System.currentTimeMillis() + 5000
        // The main looper is idled while waiting in case that work posts back to it. After five
        // seconds the wait gives up without failing the test.
        while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper()
    }

    /**
     * Fails at once with a NullPointerException if no screen was started, since the null result
     * does not fit the non-null Intent return type.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /** The system WebView that the X5 view falls back to without the X5 core. */
    private fun page(activity: WebViewActivity): WebView =
        activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single().simpleX5WebView!!.view as WebView

    /** Calls the bridge as the page's script does and returns what the app sends back. */
    private fun call(web: WebView, method: String, args: String?): String {
        (shadowOf(web).getJavascriptInterface("AndroidApi") as JsBridge).invoke(method, args, "window.cb")
        // Idling runs any main-thread work the call posted before the reply is read.
        ShadowLooper.idleMainLooper()
        return shadowOf(web).lastEvaluatedJavascript
    }

    /**
     * The closed assignments tab's last row must open the report in WebViewActivity, and the
     * bridge must hand the page the signed-in user's token and id.
     */
    @Test
    fun closedAssignmentReportOpensAndThePageGetsTheSignedInUser() {
        val user = AppTest.signIn("13800000013", "kion1234")
        val home = Robolectric.buildActivity(HomeActivity::class.java, AppTest.launch()).setup().get()
        val closedList = home.supportFragmentManager.fragments.filterIsInstance<HomeFirstTabFragment>().single()
            .fragmentList.last().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows load asynchronously, so the adapter's data is awaited before layout.
        await("the closed homework") { (closedList.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // Measuring and laying the list out at 480 by 800 creates the child views, so the last row
        // can be clicked.
        closedList.measure(0, 0); closedList.layout(0, 0, 480, 800)
        closedList.getChildAt(closedList.childCount - 1).performClick()

        val report = nextStarted()
        assertEquals(WebViewActivity::class.java.name, report.component?.className)
        val web = page(Robolectric.buildActivity(WebViewActivity::class.java, report).setup().get())
        // The report URL carries the closed homework's student assignment id and its type.
        assertEquals(AppTest.server.baseUrl + "/web/assignment/report?studentAssignmentId=u1013_a1&assignmentType=EXERCISE",
            shadowOf(web).lastLoadedUrl)

        // getAuthData takes no arguments, and its reply passes a null error first.
        val auth = call(web, "getAuthData", null)
        assertTrue(auth, auth.startsWith("window.cb(null,{"))
        assertTrue(auth, auth.contains("\"token\":\"${user.token}\"") && auth.contains("\"userId\":\"${UserSession.getUserId()}\""))
    }

    /** Opens a page by its address, as the report links and DeepLinkNavigator do. */
    private fun open(url: String): WebViewActivity =
        Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, url)).setup().get()

    /**
     * Page config sets the title and share label, and a back-press dialog the page registered must
     * be answered before the screen leaves.
     */
    @Test
    fun pageSetsTheBarAndBackAsksThePagesDialogBeforeLeaving() {
        AppTest.signIn()
        val screen = open(WebUrl.completedAssignmentUrl("u1001_p1"))
        val web = page(screen)
        // With hasShareBtn true the right label reads the share text. The next config without it
        // hides the label, so each config rebuilds the bar.
        call(web, "configNavbar", """{"title":"Paper report","hasShareBtn":true}""")
        assertEquals("Paper report", screen.findViewById<TextView>(R.id.tv_nav_center).text.toString())
        assertEquals("分享", screen.findViewById<TextView>(R.id.tv_nav_right).text.toString())
        call(web, "configNavbar", """{"title":"Paper report"}""")
        assertEquals(View.GONE, screen.findViewById<TextView>(R.id.tv_nav_right).visibility)

        // Once this dialog is registered, back shows it instead of leaving. The negative button
        // keeps the screen, and the positive one finishes it.
        call(web, "backPressShowDialogBak", """{"title":"Leave?","content":"Answers are kept","positiveText":"Leave","navigateText":"Stay"}""")
        screen.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(screen.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing || screen.isFinishing)
        // The second back press is answered through the same dialog instance.
        screen.onBackPressed()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
    }

    /**
     * on.suspend and on.active register page functions by name, so pausing evaluates onHide() and
     * resuming evaluates onShow().
     */
    @Test
    fun pageListenersHearPauseAndReturnAndCloseEndsTheScreen() {
        AppTest.signIn()
        val controller = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, WebUrl.questionAnswer("q1"))).setup()
        val web = page(controller.get())
        call(web, "on.suspend", """{"listener":"onHide"}""")
        call(web, "on.active", """{"listener":"onShow"}""")
        controller.pause()
        ShadowLooper.idleMainLooper()
        assertEquals("onHide()", shadowOf(web).lastEvaluatedJavascript)
        controller.resume()
        ShadowLooper.idleMainLooper()
        assertEquals("onShow()", shadowOf(web).lastEvaluatedJavascript)
        call(web, "closeWebview", null)
        // closeWebview finishes the activity.
        assertTrue(controller.get().isFinishing)
    }

    /**
     * A web address opens another WebViewActivity with the address in EXTRA_URL, and a
     * kion-student route opens the matching native screen with its params.
     */
    @Test
    fun navigateOpensWebAddressesAndTheAppsOwnRoutes() {
        AppTest.signIn()
        val web = page(open(WebUrl.reportUrl("u1001_a1")))
        call(web, "navigate", """{"url":"${AppTest.server.baseUrl}/web/help"}""")
        val next = nextStarted()
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        assertEquals(AppTest.server.baseUrl + "/web/help", next.getStringExtra(WebViewActivity.EXTRA_URL))
        call(web, "navigate", """{"url":"kion-student://startToChunkingResult","params":{"studentAssignmentId":"u1001_a1","assignmentType":"EXERCISE","questionId":"q1"}}""")
        assertEquals(AssignmentSRChunkingResultActivity::class.java.name, nextStarted().component?.className)
        // an unknown route of the app's scheme opens nothing
        call(web, "navigate", """{"url":"kion-student://noSuchRoute"}""")
        // nextStartedActivity is read directly here because nextStarted would throw on the
        // expected null.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * logout from the page clears UserSession and starts LoginActivity.
     */
    @Test
    fun logoutFromThePageSignsOutToLogin() {
        AppTest.signIn()
        val web = page(open(WebUrl.reportUrl("u1001_a1")))
        call(web, "logout", null)
        ShadowLooper.idleMainLooper()
        assertFalse(UserSession.isLoggedIn())
        assertEquals(LoginActivity::class.java.name, nextStarted().component?.className)
    }

    /**
     * The installed check reports false until the package is registered, and sharing a link must
     * then start the share SDK's result relay with a share id.
     */
    @Test
    fun pageAsksForTheShareAppsAndSharesToQqThroughItsRelay() {
        AppTest.signIn()
        // the app registered its WeChat and QQ ids with the share SDK at start
        assertEquals("YOUR_WECHAT_APP_ID", ShareConfig.getInstance().wechatAppId)
        val web = page(open(WebUrl.reportUrl("u1001_a1")))
        assertEquals("window.cb(null,{\"installed\":false})", call(web, "isThirdPartyAppInstalled", """{"thirdPartyApp":"WeChat"}"""))
        assertEquals("window.cb(null,{\"installed\":false})", call(web, "isThirdPartyAppInstalled", """{"thirdPartyApp":"QQ"}"""))
        // Registering the package with the shadow package manager is enough to flip the installed
        // check to true.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        assertEquals("window.cb(null,{\"installed\":true})", call(web, "isThirdPartyAppInstalled", """{"thirdPartyApp":"QQ"}"""))

        call(web, "shareToThirdPartyApp", """{"thirdPartyApp":"QQ","shareType":"link","link":{"title":"My report","description":"90 points","url":"${WebUrl.reportUrl("u1001_a1")}"}}""")
        val relay = nextStarted()
        assertEquals(TencentResultActivity::class.java.name, relay.component?.className)
        assertTrue(relay.getStringExtra(TencentResultActivity.SHARE_ID_KEY)!!.isNotEmpty())
    }
}
