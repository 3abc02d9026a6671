package com.liulishuo.kion

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ums.UmsAgent
import com.google.gson.JsonParser
import com.liulishuo.kion.base.config.AppEnv
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.misc.ClickUtils
import com.liulishuo.kion.base.utils.ums.AppStateManager
import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.util.concurrent.TimeUnit
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.sin
import org.junit.Assert.assertTrue

/**
 * What the job tests share. One servers' stand-in serves the whole run, since the app's Retrofit
 * objects keep the base URL they first read; its data changes with each test's requests, so a
 * test that changes a user works on a user of its own (or one that no other test needs unchanged).
 */
object AppTest {

    private val started = lazy { StubServer().apply { start() } }
    val server: StubServer by started

    /**
     * After a test: lets the answers to its last requests land before Robolectric's reset, which drops
     * what they posted to the main looper (an error toast); posted after it, a toast runs in the next
     * test's start-up, with no app yet, and throws. Waits until the stand-in has had no request for
     * 150 ms, 3 s at most.
     */
    fun settle() {
        if (!started.isInitialized()) return
        val end = System.currentTimeMillis() + 3000
        do {
            val n = server.requestCount
            Thread.sleep(150)
        } while (n != server.requestCount && System.currentTimeMillis() < end)
    }

    /** Points the app at the stand-in, signed out; call from @Before. */
    fun reset() {
        DebugConfig.appEnv = AppEnv.Dev
        DebugConfig.devBaseUrl = server.baseUrl
        UserSession.setUser(null)
        // the double-tap guard keeps the last tap's time across tests, whose clocks start again
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** Starts the launcher and returns the screen it opens after its 2 s wait. */
    fun launch(): Intent? {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** Runs the main looper until [cond] holds, as network answers arrive on other threads; fails after 8 s. */
    fun await(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(); Thread.sleep(50)
        }
    }

    /** Waits for the app to start a screen of [cls], passing over others, and returns its Intent. */
    fun next(cls: Class<out Activity>): Intent {
        var found: Intent? = null
        await(cls.simpleName) {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == cls.name }?.also { found = it } != null
        }
        return found!!
    }

    /** Signed in as [mobile], the home screen that the launcher opens. */
    fun home(mobile: String = "13800000001"): HomeActivity {
        signIn(mobile)
        return Robolectric.buildActivity(HomeActivity::class.java, launch()).setup().get()
    }

    /**
     * A UMS agent not started yet and no foreground/background listeners, as in a new process: the
     * agent starts once per process, and the first test's start in this JVM started it.
     */
    fun freshUmsAgent() {
        Class.forName(UmsAgent::class.java.name + "\$InstanceHolder").getDeclaredField("instance").apply { isAccessible = true }
            .set(null, UmsAgent::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        AppStateManager.getInstance().clearListeners()
    }

    /** Stores the session that the stand-in's password sign-in gives [mobile], as the app keeps a signed-in user. */
    fun signIn(mobile: String = "13800000001", password: String = "kion1234"): LoginUserModel {
        val body = """{"authFlow":"LOGIN_BY_PWD","password":{"uid":"$mobile","pwd":"$password"}}"""
        val res = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "/api/v2/initiate_auth")
            .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().use { it.body()!!.string() }
        val a = JsonParser.parseString(res).asJsonObject.getAsJsonObject("authenticationResult")
        val user = LoginUserModel(a["id"].asString, a["accessToken"].asString, a["refreshToken"].asString,
            a["expiresAtSec"].asString.toLong() * 1000, mobile, a["nick"]?.asString, null, null, 0, null, false)
        UserSession.setUser(user)
        UserSession.updateKlassCount(0) // saves the user as the app does after sign-in
        // the login screen keeps the server's privacy policy, and a sign-in marks it agreed
        val policy = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "/api/v1/privacypolicy/0").build()).execute()
            .use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
        policy.addProperty("hasAgreedPrivacy", true)
        SpStore.putCommon(SPKeyEnum.NewestPrivacyPolicy, policy.toString())
        return user
    }

    /** A 16 kHz mono 16-bit WAV tone of [ms], loud enough for the scoring stand-in to take as speech: what the recorder stand-in then hears. */
    fun speech(ms: Int): File = File.createTempFile("speech", ".wav").apply {
        val n = 16 * ms
        DataOutputStream(FileOutputStream(this)).use { o ->
            fun le(x: Int, b: Int) = repeat(b) { o.write(x shr (8 * it) and 0xff) }
            o.writeBytes("RIFF"); le(36 + 2 * n, 4); o.writeBytes("WAVEfmt "); le(16, 4); le(1, 2); le(1, 2)
            le(16000, 4); le(32000, 4); le(2, 2); le(16, 2); o.writeBytes("data"); le(2 * n, 4)
            repeat(n) { le((10000 * sin(it * 0.12)).toInt(), 2) }
        }
        deleteOnExit()
    }

    /**
     * [screen] laid out on the display (the job tests' is 360x640dp, a phone's): each text it shows
     * and each control (a clickable text or image) has a size, stays within the width (unless in a
     * sideways scroller) and lies over no other one, a text on its picture or bar aside. Returns the
     * texts shown.
     */
    fun readable(screen: Activity): List<String> {
        ShadowLooper.idleMainLooper()
        val root = screen.window.decorView
        // a pager's smooth scroll moves as it is drawn, which a test doesn't do: the page it moves to, as it ends
        fun settle(v: View) {
            if (v is androidx.viewpager.widget.ViewPager) androidx.viewpager.widget.ViewPager::class.java
                .getDeclaredMethod("completeScroll", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(v, true)
            if (v is ViewGroup) (0 until v.childCount).forEach { settle(v.getChildAt(it)) }
        }
        settle(root)
        val w = screen.resources.displayMetrics.widthPixels
        val h = screen.resources.displayMetrics.heightPixels
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        fun name(v: View) = v.javaClass.simpleName + (if (v.id > 0) "#" + v.resources.getResourceEntryName(v.id) else "") +
            ((v as? TextView)?.text?.let { " \"$it\"" } ?: "")
        fun sideways(v: View): Boolean = generateSequence(v.parent as? View) { it.parent as? View }
            .any { it.canScrollHorizontally(1) || it.canScrollHorizontally(-1) || it is androidx.viewpager.widget.ViewPager
                || (it as? androidx.recyclerview.widget.RecyclerView)?.layoutManager?.canScrollHorizontally() == true }
        val shown = mutableListOf<Pair<View, Rect>>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE || v.alpha == 0f) return
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            val text = (v as? TextView)?.text?.isNotBlank() == true
            if (!text && !v.isClickable) return
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            val full = Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
            val seen = Rect()
            if (!v.getGlobalVisibleRect(seen) && !full.isEmpty) return // scrolled out of sight
            assertTrue("${name(v)} has no size on ${screen.javaClass.simpleName}", !full.isEmpty)
            if (!text && v is ViewGroup) return // a tappable row: its texts are checked
            assertTrue("${name(v)} runs past the screen's edge on ${screen.javaClass.simpleName}", sideways(v) || (full.left >= 0 && full.right <= w))
            shown += v to seen
        }
        walk(root)
        fun within(a: View, b: View) = generateSequence(a) { it.parent as? View }.any { it === b }
        for ((i, p) in shown.withIndex()) for (q in shown.drop(i + 1)) {
            val (a, ra) = p; val (b, rb) = q
            if (within(a, b) || within(b, a)) continue
            val both = Rect(ra)
            if (!both.intersect(rb) || both.width() < 2 || both.height() < 2) continue
            val onPicture = (a is TextView && b !is TextView && rb.contains(ra)) || (b is TextView && a !is TextView && ra.contains(rb))
            assertTrue("${name(a)} and ${name(b)} lie over each other on ${screen.javaClass.simpleName}", onPicture)
        }
        return shown.mapNotNull { (v, _) -> (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() } }
    }

    /** The colour [v]'s background, or with none its image, is drawn in, in the view's present state (a pick, the open tab). */
    fun shade(v: View): Int? = ((v.background ?: (v as? ImageView)?.drawable)?.current as? GradientDrawable)?.color?.defaultColor
}
