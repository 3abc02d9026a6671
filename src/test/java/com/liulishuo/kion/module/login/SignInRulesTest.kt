/*
 * Checks the rules beneath the sign-in jobs: the phone number is checked before a code is sent,
 * the agreement must be checked, a wrong code leaves the user on the verify screen, and resend
 * waits for a sixty-second countdown. It also checks that an unknown school-account ticket returns
 * to SplashActivity while a bound one signs in its phone, and that registration refuses a password
 * without letters. Refusals are asserted through toasts, the absence of a started screen and the
 * absence of a code or password on the server.
 */
package com.liulishuo.kion.module.login

import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.SplashActivity
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.module.login.activity.password.SettingLoginPasswordActivity
import com.liulishuo.kion.module.login.activity.smscode.VerifySmsCodeWithLoginActivity
import com.liulishuo.kion.module.login.activity.third.RouterActivity
import com.liulishuo.kion.module.login.activity.third.eduyun.EduyunVerifySmsCodeWithLoginActivity
import com.liulishuo.kion.util.session.UserSession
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
import java.util.concurrent.TimeUnit

/** The rules the sign-in jobs rest on: phone and code input, the resend countdown, the link's tickets, the registration checks. */
@RunWith(AppTestRunner::class)
class SignInRulesTest {

    private val server get() = AppTest.server

    @Before
    fun signedOut() {
        AppTest.reset()
    }


    @Test
    fun phoneNumberIsCheckedBeforeACodeIsSent() {
        // Built without a launch intent, unlike the sign-in jobs.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.etPhoneNumber)
        val commit = login.findViewById<TextView>(R.id.tvCommit)
        // With no number typed, commit starts disabled.
        assertFalse(commit.isEnabled)
        // Ten digits fail the screen's own length check, which shows its toast at once.
        phone.setText("1390009050")
        login.findViewById<CheckBox>(R.id.checkboxAgree).isChecked = true
        commit.performClick()
        assertEquals("请输入11位数字的手机号", ShadowToast.getTextOfLatestToast())
        // Eleven characters pass the length check, so the request reaches the server and its
        // refusal arrives later; that is why the toast is awaited.
        phone.setText("1390009050x")
        commit.performClick()
        AppTest.await("the error toast") { ShadowToast.getTextOfLatestToast() == "invalid mobile" }
        // The server recorded no code for the refused number.
        assertNull(server.smsCode("1390009050x"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun theAgreementMustBeCheckedFirst() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etPhoneNumber).setText("13900090502")
        // The agreement box is never checked in this test.
        login.findViewById<TextView>(R.id.tvCommit).performClick()
        assertEquals(login.getString(R.string.login_toast_agreement_not_check), ShadowToast.getTextOfLatestToast())
        // No code was sent, so the screen stopped before any request.
        assertNull(server.smsCode("13900090502"))
    }

    @Test
    fun aWrongCodeShowsTheErrorAndTheRightOneStillSignsIn() {
        val verify = verifyScreen("13900090503")
        val code = server.smsCode("13900090503")!!
        // Picks a code that differs from the right one whatever it is; a right code of 000000
        // gives 111111.
        verify.findViewById<EditText>(R.id.etSmsCode).setText(if (code == "000000") "111111" else "000000")
        AppTest.await("the error toast") { ShadowToast.getTextOfLatestToast() == "wrong sms code" }
        // The wrong code keeps the verify screen open.
        assertFalse(verify.isFinishing)
        verify.findViewById<EditText>(R.id.etSmsCode).setText(code)
        // The number is new, so the right code leads to the registration password screen.
        AppTest.next(SettingLoginPasswordActivity::class.java)
    }

    @Test
    fun resendWaitsSixtySecondsThenSendsANewCode() {
        val verify = verifyScreen("13900090504")
        val resend = verify.findViewById<TextView>(R.id.tvResend)
        val input = verify.findViewById<EditText>(R.id.etSmsCode)
        // A partial code is typed to check that the countdown's end clears it.
        input.setText("12")
        // After 30 of the 60 seconds, resend is still disabled and shows the remaining time.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertFalse(resend.isEnabled)
        assertTrue(resend.text.endsWith("秒后重新发送"))
        // 30 plus 31 is 61 seconds, past the countdown, so resend is enabled, relabelled and the
        // input is cleared.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertTrue(resend.isEnabled)
        assertEquals("重新发送", resend.text.toString())
        assertEquals("", input.text.toString())
        resend.performClick()
        // Tapping resend restarts the countdown, which disables the button again.
        AppTest.await("the resend countdown") { !resend.isEnabled }
        // The code read now is the newest one the server recorded for the number.
        input.setText(server.smsCode("13900090504"))
        AppTest.next(SettingLoginPasswordActivity::class.java)
    }

    @Test
    fun unknownTicketGoesBackToTheStartAndABoundOneSignsInItsPhone() {
        link("EDU-T-NONE")
        // An unknown ticket sends the user back to the splash screen.
        AppTest.next(SplashActivity::class.java)
        link("EDU-T-9A2")
        val verify = Robolectric.buildActivity(EduyunVerifySmsCodeWithLoginActivity::class.java,
            AppTest.next(EduyunVerifySmsCodeWithLoginActivity::class.java)).setup().get()
        // A bound ticket skips the bind screen; the code is read for the phone bound to that
        // ticket.
        verify.findViewById<EditText>(R.id.etSmsCode).setText(server.smsCode("13900090311"))
        AppTest.next(HomeActivity::class.java)
        // The session holds the user bound to the ticket.
        assertEquals("u9a02", UserSession.getUserId())
    }

    @Test
    fun registrationRefusesAPasswordWithoutLetters() {
        val verify = verifyScreen("13900090506")
        verify.findViewById<EditText>(R.id.etSmsCode).setText(server.smsCode("13900090506"))
        val pwd = Robolectric.buildActivity(SettingLoginPasswordActivity::class.java, AppTest.next(SettingLoginPasswordActivity::class.java)).setup().get()
        // Eight digits with no letter.
        pwd.findViewById<EditText>(R.id.etPassword).setText("12345678")
        pwd.findViewById<TextView>(R.id.tvNext).performClick()
        assertEquals("密码为8到16位，且必须包含数字和字母。", ShadowToast.getTextOfLatestToast())
        // A missing password field counts the same as an empty one; either way the server stored
        // no password.
        assertEquals("", server.users["13900090506"]!!.get("password")?.asString ?: "")
    }

    // ------------------------------------------------------------ helpers

    private fun verifyScreen(mobile: String): VerifySmsCodeWithLoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etPhoneNumber).setText(mobile)
        login.findViewById<CheckBox>(R.id.checkboxAgree).isChecked = true
        login.findViewById<TextView>(R.id.tvCommit).performClick()
        return Robolectric.buildActivity(VerifySmsCodeWithLoginActivity::class.java, AppTest.next(VerifySmsCodeWithLoginActivity::class.java)).setup().get()
    }

    /**
     * Builds RouterActivity from a deep link carrying the given ticket; setup runs it, so it
     * starts its next screen at once.
     */
    private fun link(ticket: String) = Robolectric.buildActivity(RouterActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("kionstudent://api.student.example/login/eduyun?ticket=$ticket"))).setup().get()
}
