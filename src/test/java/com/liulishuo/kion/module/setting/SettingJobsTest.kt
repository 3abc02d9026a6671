/*
 * Drives the settings screens end to end under Robolectric against the server held by AppTest,
 * starting each job from the home activity that AppTest.home returns. Each step taps a view. Then
 * `started` pulls the matching intent off the shadow application's queue of started activities,
 * and `open` builds that activity through its setup lifecycle, so screens are chained by intent
 * rather than by real navigation. Asynchronous work is waited out by `await`, which alternately
 * runs the main looper and sleeps until a condition holds. Every test begins from AppTest.reset,
 * and outcomes are checked both on screen and in the server's records, read under the server's
 * lock.
 */
package com.liulishuo.kion.module.setting

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.login.activity.JoinKlassCodeActivity
import com.liulishuo.kion.module.setting.activity.AboutUsActivity
import com.liulishuo.kion.module.setting.activity.ActiveCardActivity
import com.liulishuo.kion.module.setting.activity.AppInfoActivity
import com.liulishuo.kion.module.setting.activity.MyKlassListActivity
import com.liulishuo.kion.module.setting.activity.SettingActivity
import com.liulishuo.kion.module.setting.activity.policy.PrivacyPolicyActivity
import com.liulishuo.kion.module.setting.activity.policy.ServicePolicyActivity
import com.liulishuo.kion.module.setting.activity.security.SecurityCenterActivity
import com.liulishuo.kion.module.setting.activity.security.deleteaccount.ApplyForDeleteAccountActivity
import com.liulishuo.kion.module.setting.activity.security.deleteaccount.DeleteAccountByMobileActivity
import com.liulishuo.kion.module.setting.activity.security.deleteaccount.DeleteAccountSucceedActivity
import com.liulishuo.kion.module.setting.activity.security.deleteaccount.VerifySmsCodeDeleteAccountActivity
import com.liulishuo.kion.module.setting.activity.studentcode.StudentCodeBindActivity
import com.liulishuo.kion.module.setting.activity.studentcode.StudentCodeCheckActivity
import com.liulishuo.kion.module.setting.activity.studentcode.StudentCodeInfoActivity
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The settings jobs: the settings hub, my classes, about/policies, account deletion, student code, app info, card. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the pages are checked readable
class SettingJobsTest {

    /**
     * Both are getters, so each use reads the current application and AppTest's current server
     * rather than values captured when the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = AppTest.server

    /**
     * Runs before every test so each starts from whatever state AppTest.reset sets up; each test
     * then enters through its own mobile number.
     */
    @Before
    fun signedOutAgainstTheStandIn() = AppTest.reset()

    // ------------------------------------------------------------------ helpers

    private fun await(what: String, cond: () -> Boolean) {
        // The deadline is eight seconds of wall time. Once it passes, check throws an
        // IllegalStateException naming what was awaited, so a stuck condition fails the test
        // instead of hanging it.
        val end = System.currentTimeMillis() + 8000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Running 20 ms of queued main-thread work lets posted callbacks and view updates
            // land, and the sleep gives work on other threads time to finish before the condition
            // is tested again.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
    }

    /** The next screen the app starts that [matches] (others started on the way are passed over). */
    private fun started(what: String, matches: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        // nextStartedActivity removes each intent as it reads it, so generateSequence drains the
        // queue until it finds a match or reaches null. Intents that don't match are discarded,
        // and the match is kept in found because await only reports a Boolean.
        await("start of $what") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(matches)?.also { found = it } != null }
        // await only returns after the condition has seen a match, so found is set here.
        return found!!
    }

    /**
     * Matches on the intent's explicit component class name, so an implicit intent with no
     * component never matches.
     */
    private fun started(cls: Class<out Activity>) = started(cls.simpleName) { it.component?.className == cls.name }

    /**
     * setup runs create, start, postCreate, resume and visible, so the returned activity has its
     * views attached and its resume-time work already started.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** Goes on to the screen of class [cls] the app started. */
    private fun <T : Activity> next(cls: Class<T>): T = open(cls, started(cls))

    /**
     * Both fail with a NullPointerException when the id is not in the activity's current layout.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Confirms the dialog shown last (an alert's positive button or the common dialog's). */
    private fun confirm() {
        // getLatestDialog is the last dialog created, whether or not it is still showing. An
        // AlertDialog is confirmed through its positive button; any other dialog, or an alert
        // without that button, is expected to hold a view with id stvPositive.
        val d = ShadowDialog.getLatestDialog()
        (d as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick() ?: d.findViewById<View>(R.id.stvPositive).performClick()
        // Idling afterwards runs the work the click posted, such as the dismissal and any request
        // it starts.
        ShadowLooper.idleMainLooper()
    }

    /** What the policy page's web view was last given. */
    private fun pageText(page: Activity) =
        shadowOf(page.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).view as android.webkit.WebView).lastLoadData?.data ?: ""

    /**
     * The server's user map is read under the server's monitor, the same lock the tests take for
     * its other fields. The result is null once the user no longer exists.
     */
    private fun user(mobile: String) = synchronized(server) { server.users[mobile] }

    // ------------------------------------------------------------------ jobs

    @Test
    fun settingsHubShowsTheAccountAndClearsTheCache() {
        // The two-megabyte file is written to cacheDir before settings opens, so the page's first
        // size reading includes it.
        val h = AppTest.home("13800001101")
        // 2 × 1048576 bytes is exactly 2 MiB, which the page must render with two decimals as
        // 2.00MB.
        File(app.cacheDir, "kept.bin").writeBytes(ByteArray(2 * 1048576))
        h.tap(R.id.settingView)
        val s = next(SettingActivity::class.java)
        // The mobile is checked by its last four digits only, so the assertion holds however the
        // leading digits are shown. Both values arrive asynchronously, so they are polled.
        await("mobile and cache size") { s.text(R.id.tvMobile).endsWith("1101") && s.text(R.id.tvCacheSize) == "2.00MB" }
        assertEquals("修改密码", s.text(R.id.tvChangePassword))
        // The shown mobile and size must also be among the text AppTest.readable gathers from the
        // page at the phone screen size set in @Config.
        assertTrue(AppTest.readable(s).containsAll(listOf(s.text(R.id.tvMobile), "2.00MB")))

        s.tap(R.id.layoutClearCache)
        // Clearing waits on a confirmation dialog, which this confirms.
        confirm()
        // The size label goes blank rather than showing 0.00MB, matching CacheSizeFunction's empty
        // result below one megabyte.
        await("cache cleared") { ShadowToast.getTextOfLatestToast() == "清除成功" && s.text(R.id.tvCacheSize) == "" }
        // The file itself must be gone from disk, not just from the displayed size.
        assertFalse(File(app.cacheDir, "kept.bin").exists())
    }

    /**
     * The account starts in one class. A long press on its row offers quitting, after which both
     * the server record and the list must be empty before another class is joined by code.
     */
    @Test
    fun myClassesListQuitAndJoinAnother() {
        AppTest.home("13800001102").tap(R.id.myClassView)
        val k = next(MyKlassListActivity::class.java)
        val list = k.findViewById<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition stays null until the row is laid out, so both
        // conditions are awaited before the long click.
        await("klass list") { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }

        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        confirm()
        // The server's klasses array for this user and the reloaded adapter must both reach zero.
        await("quit on the stand-in and the list reloaded") { user("13800001102")!!.getAsJsonArray("klasses").size() == 0 && list.adapter?.itemCount == 0 }

        k.tap(R.id.tvJoinKlass)
        val j = next(JoinKlassCodeActivity::class.java)
        // Only the text is set and no button is tapped, so the screen must submit the code on the
        // text change.
        j.findViewById<EditText>(R.id.etKClassCode).setText("KION99")
        // The refused code leaves the server's message as a toast, and the screen stays open.
        await("the server's refusal") { ShadowToast.getTextOfLatestToast() == "invalid invitation code" }
        assertFalse(j.isFinishing)
        j.findViewById<EditText>(R.id.etKClassCode).setText("KION02")
        // An accepted code finishes the screen, after which the server lists k2 as the user's
        // first class.
        await("joined") { j.isFinishing }
        assertEquals("k2", user("13800001102")!!.getAsJsonArray("klasses")[0].asString)
        assertEquals("加入班级成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The agreements line holds two clickable spans, which the test takes as privacy policy first
     * and service agreement second.
     */
    @Test
    fun aboutUsOpensThePrivacyPolicyAndTheServiceAgreement() {
        AppTest.home("13800001101").tap(R.id.settingView)
        next(SettingActivity::class.java).tap(R.id.tvAboutUs)
        val about = next(AboutUsActivity::class.java)
        val spans = (about.findViewById<TextView>(R.id.tvAgreements).text as android.text.Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Calling onClick directly does the work of a tap on that span's text.
        spans[0].onClick(about.findViewById(R.id.tvAgreements))
        val privacy = next(PrivacyPolicyActivity::class.java)
        // The expected privacy text is read from the server's policy entry, so the page must show
        // what the server sent.
        val content = server.data.getAsJsonObject("policy")["content"].asString
        await("privacy policy text") { pageText(privacy).contains(content) }
        spans[1].onClick(about.findViewById(R.id.tvAgreements))
        val service = next(ServicePolicyActivity::class.java)
        await("service agreement text") { pageText(service).contains("服务使用协议") }
    }

    /**
     * Deletion goes apply, confirm by mobile, verify the SMS code, success. The user must remain
     * on the server until the right code is given.
     */
    @Test
    fun deletingTheAccountTakesTheSentCodeAndRemovesTheUserOnTheServer() {
        AppTest.home("13800001103").tap(R.id.settingView)
        next(SettingActivity::class.java).tap(R.id.tvSecurityCenter)
        next(SecurityCenterActivity::class.java).tap(R.id.llDeleteAccount)
        val apply = next(ApplyForDeleteAccountActivity::class.java)
        // All three confirmations must be checked before commit takes effect.
        listOf(R.id.checkbox1, R.id.checkbox2, R.id.checkbox3).forEach { apply.findViewById<CheckBox>(it).isChecked = true }
        apply.tap(R.id.tvCommit)
        next(DeleteAccountByMobileActivity::class.java).tap(R.id.tvCommit)
        val verify = next(VerifySmsCodeDeleteAccountActivity::class.java)
        // smsCode returns the code the server sent to that mobile, a numeric string.
        val sent = server.smsCode("13800001103")!!
        // The wrong code is the sent one plus one, kept to six digits: 123456 becomes 123457, and
        // 999999 wraps to 000000.
        verify.findViewById<EditText>(R.id.etSmsCode).setText(String.format("%06d", (sent.toInt() + 1) % 1000000))
        await("wrong code refused") { ShadowToast.getTextOfLatestToast() == "wrong sms code" }
        // After a wrong code no screen may be started, and the user must still exist.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertFalse(verify.isFinishing)
        assertTrue(user("13800001103") != null)
        // Entering the right code alone advances; no submit is tapped.
        verify.findViewById<EditText>(R.id.etSmsCode).setText(sent)
        next(DeleteAccountSucceedActivity::class.java)
        assertEquals(null, user("13800001103"))
        // Advancing the main looper by three seconds lets the success screen's delayed sign-out
        // run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS) // the success screen then signs out
        assertFalse(UserSession.isLoggedIn())
    }

    /**
     * The check, bind and info screens follow one another. The bound code must land both in the
     * server's record and in UserSession's local user.
     */
    @Test
    fun studentCodeIsCheckedBoundAndShown() {
        AppTest.home("13800001104").tap(R.id.studentCodeView)
        val check = next(StudentCodeCheckActivity::class.java)
        check.findViewById<EditText>(R.id.examCodeEt).setText("S2023104")
        check.findViewById<EditText>(R.id.examPswEt).setText("654321")
        check.tap(R.id.ensureView)
        val bind = next(StudentCodeBindActivity::class.java)
        // The bind screen shows the name the server returned for that code and password.
        assertEquals("Ann", bind.text(R.id.studentNameTv))
        bind.tap(R.id.bindView)
        val info = next(StudentCodeInfoActivity::class.java)
        assertEquals("S2023104", info.text(R.id.studentCodeTv))
        assertEquals("S2023104", user("13800001104")!!.getAsJsonObject("studentCode")["studentCode"].asString)
        assertEquals("S2023104", UserSession.getUser()!!.studentCode!!.studentCode)
    }

    /**
     * The screen is opened with a plain explicit intent once the account has signed in.
     */
    @Test
    fun appInfoCopiesTheDebugInfo() {
        AppTest.signIn("13800001101")
        // nothing in the app opens this screen (see the report); it is started as its start() would
        val info = open(AppInfoActivity::class.java, Intent(app, AppInfoActivity::class.java))
        // The IP row is filled asynchronously, and in this environment its text ends in
        // "(loopback)".
        await("ip row") { info.text(R.id.app_info_ip_address).endsWith("(loopback)") }
        info.tap(R.id.copy_view)
        // Copy puts the debug text on the system clipboard, and its first item must contain both
        // the unique id and the shown IP line.
        val copied = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, copied.contains(UserSession.getKionUniqueId()) && copied.contains(info.text(R.id.app_info_ip_address)))
    }

    /**
     * The card is issued on the server first. The code is then typed in lower case and must still
     * activate the card issued in upper case.
     */
    @Test
    fun anIssuedActivationCardActivatesTheBooster() {
        server.addCard("KCARD105", "shsebp")
        AppTest.home("13800001105").tap(R.id.myCardView)
        val card = next(ActiveCardActivity::class.java)
        card.findViewById<EditText>(R.id.etCardCode).setText("kcard105")
        card.tap(R.id.btnSubmit)
        // Submitting asks for confirmation before the activation request is made.
        confirm()
        await("activated") { card.isFinishing }
        assertEquals("成功激活中考冲刺包", ShadowToast.getTextOfLatestToast())
        // server.paid maps a user id to the products it holds, and shsebp must now be listed for
        // u1105.
        assertTrue(synchronized(server) { server.paid["u1105"]!!.contains("shsebp") })
    }

    /**
     * The server's version entry is rewritten to offer a newer build whose bytes the server hosts.
     * Home must then prompt, download, verify and start the installer, and the entry is restored
     * afterwards.
     */
    @Test
    fun aNewerVersionOffersTheDownloadAndInstallsIt() {
        val apk = "new build".toByteArray()
        // The MD5 is hex-encoded with two lowercase digits per byte, so byte 0x0a becomes "0a". It
        // serves both as the upload key and as the checksum the app verifies.
        val md5 = java.security.MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        val version = server.data.getAsJsonObject("version")
        // A deep copy is kept so that finally can restore the entry's fields whatever the test
        // outcome.
        val saved = version.deepCopy()
        // Edits go in under the server's lock so a request served meanwhile sees them all at once.
        synchronized(server) {
            server.upload.files[md5] = apk
            version.addProperty("version", "99.0.0"); version.addProperty("updateStrategy", 2)
            version.addProperty("url", "${server.baseUrl}/qiniu/$md5"); version.addProperty("md5", md5)
        }
        try {
            val h = AppTest.home("13800001101")
            // The prompt appears as an AlertDialog once home has checked the version.
            await("update prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            confirm()
            // Any intents started before the installer are skipped, and the first ACTION_VIEW one
            // is taken.
            val install = started("install") { it.action == Intent.ACTION_VIEW }
            assertEquals("application/vnd.android.package-archive", install.type)
            // The download is saved in the user files dir under its MD5 name and must hold exactly
            // the served bytes.
            assertTrue(File(AppFileHelper.getUserFilesDir(), md5).readBytes().contentEquals(apk))
            assertTrue(h.isFinishing)
        } finally {
            // add overwrites each saved field with its original value, and md5 is then removed
            // outright, so the entry ends with no md5 whatever it held before.
            synchronized(server) { saved.entrySet().forEach { (k, v) -> version.add(k, v) }; version.remove("md5") }
        }
    }
}
