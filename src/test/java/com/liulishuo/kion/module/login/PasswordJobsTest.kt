/*
 * Walks the password jobs end to end: forgot password from the sign-in screen, change by SMS code
 * and change with the old password, then the input rules these screens enforce. Screens are
 * chained by taking each started intent, checking its class and building it with Robolectric.
 * Whether a change really took effect is checked outside the app: signInStatus posts a password
 * sign-in straight to AppTest.server and reads the HTTP status, so the new password must give 200
 * and the old one 400.
 */
package com.liulishuo.kion.module.login

import com.liulishuo.kion.AppTest.await
import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.login.activity.ForgetPasswordInputPhoneActivity
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.module.login.activity.password.ResetLoginPasswordActivity
import com.liulishuo.kion.module.login.activity.smscode.VerifySmsCodeWithResetPwdActivity
import com.liulishuo.kion.module.setting.activity.SettingActivity
import com.liulishuo.kion.module.setting.activity.changepwd.ChangePwdByMobileActivity
import com.liulishuo.kion.module.setting.activity.changepwd.ChangePwdByOldActivity
import com.liulishuo.kion.module.setting.activity.changepwd.SettingNewPwdActivity
import com.liulishuo.kion.module.setting.activity.changepwd.VerifySmsCodeChangePwdActivity
import com.liulishuo.kion.util.session.UserSession
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Forgot password and changing it from the settings, with the rules they rest on. */
@RunWith(AppTestRunner::class)
class PasswordJobsTest {

    @Before
    fun signedOut() = AppTest.reset()

    /**
     * A getter, so the application's shadow is looked up again on every use.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** The next screen the app starts, waited for; it must be [cls]. */
    private fun <T : Activity> next(cls: Class<T>): T {
        var intent: Intent? = null
        // The elvis keeps the first intent found, so later polls do not take a second intent off
        // the queue; the wait ends as soon as one is held.
        await(cls.simpleName) { (intent ?: app.nextStartedActivity.also { intent = it }) != null }
        assertEquals(cls.name, intent!!.component!!.className)
        // setup runs create, start and resume on the built screen.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Sets the text of the EditText with the given id on this screen.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * performClick returns true only when a click listener ran, so tapping a view without one
     * fails the test.
     */
    private fun Activity.tap(id: Int) = assertTrue(findViewById<TextView>(id).performClick())

    /** The stand-in's answer (HTTP status) to a password sign-in. */
    private fun signInStatus(mobile: String, password: String): Int {
        // The mobile and password are put into the JSON body as they are.
        val body = """{"authFlow":"LOGIN_BY_PWD","password":{"uid":"$mobile","pwd":"$password"}}"""
        // The request bypasses the app, so the status shows only what the server now accepts; use
        // closes the response after its code is read.
        return OkHttpClient().newCall(Request.Builder().url(AppTest.server.baseUrl + "/api/v2/initiate_auth")
            .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().use { it.code() }
    }

    @Test
    fun forgotPasswordResetsItAndSignsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, AppTest.launch()).setup().get()
        login.tap(R.id.tvLoginWay) // password sign-in shows the forgot-password link
        login.tap(R.id.tvForgetPassword)
        val forget = next(ForgetPasswordInputPhoneActivity::class.java)
        forget.type(R.id.etPhoneNumber, "13800000901")
        // Sets the agreement checkbox first, since commit is refused without it.
        forget.findViewById<CheckBox>(R.id.checkboxAgree).isChecked = true
        forget.tap(R.id.tvCommit)
        val verify = next(VerifySmsCodeWithResetPwdActivity::class.java)
        // !! fails when no code was recorded for the number; typing the code alone is enough to
        // move on to the next screen.
        verify.type(R.id.etSmsCode, AppTest.server.smsCode("13800000901")!!)
        val reset = next(ResetLoginPasswordActivity::class.java)
        reset.type(R.id.etPassword, "renewed901b")
        reset.tap(R.id.tvNext)
        // Finishing the reset signs the user in and opens home.
        next(HomeActivity::class.java)
        // The session now holds the user behind the reset phone number.
        assertEquals("u1901", UserSession.getUserId())
        assertEquals(200, signInStatus("13800000901", "renewed901b"))
        assertEquals(400, signInStatus("13800000901", "forgot901a"))
    }

    @Test
    fun changePasswordBySmsCode() {
        AppTest.signIn("13800000902", "bysms902a")
        val byMobile = Robolectric.buildActivity(ChangePwdByMobileActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChangePwdByMobileActivity::class.java)).setup().get()
        // No phone is typed: the code goes to the signed-in number, whose code is read from the
        // server next.
        byMobile.tap(R.id.tvCommit)
        val verify = next(VerifySmsCodeChangePwdActivity::class.java)
        verify.type(R.id.etSmsCode, AppTest.server.smsCode("13800000902")!!)
        val newPwd = next(SettingNewPwdActivity::class.java)
        newPwd.type(R.id.etPassword, "bysms902b")
        newPwd.tap(R.id.tvNext)
        // The flow ends back on the settings screen.
        next(SettingActivity::class.java)
        assertEquals(200, signInStatus("13800000902", "bysms902b"))
        assertEquals(400, signInStatus("13800000902", "bysms902a"))
    }

    @Test
    fun changePasswordWithTheOldOne() {
        AppTest.signIn("13800000903", "byold903a")
        val screen = Robolectric.buildActivity(ChangePwdByOldActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChangePwdByOldActivity::class.java)).setup().get()
        // a wrong old password is refused and the screen stays usable
        screen.type(R.id.etOldPwd, "notmine903")
        screen.type(R.id.etNewPwd, "byold903b")
        // The wrong old password is sent; commit is disabled while the request runs.
        screen.tap(R.id.tvCommit)
        // Commit turning enabled again marks the refusal as handled.
        await("refusal") { screen.findViewById<TextView>(R.id.tvCommit).isEnabled }
        assertFalse(screen.isFinishing)
        // The old password still signs in, so the refusal changed nothing.
        assertEquals(200, signInStatus("13800000903", "byold903a"))

        // Only the old password is retyped; the new one is still in its field from before.
        screen.type(R.id.etOldPwd, "byold903a")
        screen.tap(R.id.tvCommit)
        // A successful change closes the screen.
        await("change") { screen.isFinishing }
        assertEquals(200, signInStatus("13800000903", "byold903b"))
        assertEquals(400, signInStatus("13800000903", "byold903a"))
    }

    @Test
    fun passwordInputRules() {
        // No one is signed in: these checks run on the screen alone, before any request.
        val screen = Robolectric.buildActivity(ChangePwdByOldActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChangePwdByOldActivity::class.java)).setup().get()
        val commit = screen.findViewById<TextView>(R.id.tvCommit)
        screen.type(R.id.etOldPwd, "1234567")
        screen.type(R.id.etNewPwd, "abcdefgh")
        // Commit stays off until both fields are long enough: seven characters keep it off and
        // eight turn it on.
        assertFalse("seven characters keep commit off", commit.isEnabled)
        screen.type(R.id.etOldPwd, "12345678")
        assertTrue(commit.isEnabled)
        // letters only: refused on the screen, nothing sent
        ShadowToast.reset()
        // A letters-only new password passes the length check but fails the letters-and-digits
        // rule shown in the toast.
        screen.tap(R.id.tvCommit)
        assertEquals("密码为8到16位，且必须包含数字和字母。", ShadowToast.getTextOfLatestToast())
        // The refusal leaves commit enabled, so the user can correct and retry.
        assertTrue(commit.isEnabled)

        // the reset screen's own check, and a wrong SMS code stays on its screen
        val forget = Robolectric.buildActivity(ForgetPasswordInputPhoneActivity::class.java).setup().get()
        forget.type(R.id.etPhoneNumber, "13800000901")
        ShadowToast.reset()
        forget.tap(R.id.tvCommit)
        // Without the agreement checked the screen refuses with the agreement toast and starts
        // nothing.
        assertEquals(forget.getString(R.string.login_toast_agreement_not_check), ShadowToast.getTextOfLatestToast())
        assertNull(app.nextStartedActivity)
        forget.findViewById<CheckBox>(R.id.checkboxAgree).isChecked = true
        forget.tap(R.id.tvCommit)
        val verify = next(VerifySmsCodeWithResetPwdActivity::class.java)
        val right = AppTest.server.smsCode("13800000901")!!
        // Picks a code that differs from the right one whatever it is; a right code of 000000
        // gives 000001.
        verify.type(R.id.etSmsCode, if (right == "000000") "000001" else "000000")
        // The real sleep gives the code check time to finish before the looper is idled, so a late
        // start would still be caught below.
        Thread.sleep(500); ShadowLooper.idleMainLooper()
        assertNull(app.nextStartedActivity)
        verify.type(R.id.etSmsCode, right)
        val reset = next(ResetLoginPasswordActivity::class.java)
        // Digits only: eight characters pass the length but fail the letters-and-digits rule.
        reset.type(R.id.etPassword, "12345678")
        ShadowToast.reset()
        reset.tap(R.id.tvNext)
        assertEquals("密码为8到16位，且必须包含数字和字母。", ShadowToast.getTextOfLatestToast())
        assertNull(app.nextStartedActivity)
    }
}
