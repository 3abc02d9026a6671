/*
 * Runs each way of signing in as a user would: SMS code for a known user, password with a wrong
 * attempt first, a school account's deep link through RouterActivity and the Eduyun screens, and
 * registration of a new number through password, nickname and klass code. Screens are chained by
 * AppTest.next, which checks the class of the next started intent and returns that intent to build
 * the screen. Outcomes are checked both on the app's screens and in the server's user records.
 */
package com.liulishuo.kion.module.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.login.activity.JoinKlassCodeActivity
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.module.login.activity.nickname.NicknameInputActivity
import com.liulishuo.kion.module.login.activity.password.SettingLoginPasswordActivity
import com.liulishuo.kion.module.login.activity.smscode.VerifySmsCodeWithLoginActivity
import com.liulishuo.kion.module.login.activity.third.RouterActivity
import com.liulishuo.kion.module.login.activity.third.eduyun.EduyunBindActivity
import com.liulishuo.kion.module.login.activity.third.eduyun.EduyunVerifySmsCodeWithLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import com.liulishuo.kion.AppTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Sign in by SMS code, by password, by a school account's link, and registration. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the pages are checked readable
class SignInJobsTest {

    /**
     * A getter, so the current AppTest.server is read on every use.
     */
    private val server get() = AppTest.server

    @Before
    fun signedOut() {
        AppTest.reset()
    }


    @Test
    fun smsCodeSignInOfAKnownUserLandsOnHome() {
        val verify = requestCode(login(), "13800000001")
        // Typing the code alone is enough for the screen to move on; the known user skips
        // registration.
        verify.findViewById<EditText>(R.id.etSmsCode).setText(server.smsCode("13800000001"))
        // Only the class of the started screen is checked here.
        AppTest.next(HomeActivity::class.java)
    }

    @Test
    fun passwordSignInLandsOnHomeAndAWrongPasswordShowsTheError() {
        val login = login()
        // Switches the sign-in screen to password mode before its fields are filled.
        login.findViewById<TextView>(R.id.tvLoginWay).performClick()
        AppTest.readable(login)
        login.findViewById<EditText>(R.id.etPhoneNumber).setText("13800000001")
        login.findViewById<EditText>(R.id.etPassword).setText("wrong123")
        login.findViewById<CheckBox>(R.id.checkboxAgree).isChecked = true
        login.findViewById<TextView>(R.id.tvCommit).performClick()
        // The wrong password is refused with the server's message in a toast.
        AppTest.await("the error toast") { ShadowToast.getTextOfLatestToast() == "wrong password" }
        // Waiting for commit to be enabled again makes the second tap a fresh attempt after the
        // first request ended.
        AppTest.await("the button again") { login.findViewById<TextView>(R.id.tvCommit).isEnabled }
        login.findViewById<EditText>(R.id.etPassword).setText("kion1234")
        login.findViewById<TextView>(R.id.tvCommit).performClick()
        AppTest.next(HomeActivity::class.java)
    }

    @Test
    fun schoolAccountLinkBindsAPhoneAndSignsIn() {
        val router = Robolectric.buildActivity(RouterActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("kionstudent://api.student.example/login/eduyun?ticket=EDU-T-9A1"))).setup().get()
        // AppTest.next returns the started intent, which is used to build the bind screen.
        val bind = Robolectric.buildActivity(EduyunBindActivity::class.java, AppTest.next(EduyunBindActivity::class.java)).setup().get()
        // The router finishes once it has handed off to the bind screen.
        assertEquals(true, router.isFinishing)
        bind.findViewById<EditText>(R.id.etPhoneNumber).setText("13900090301")
        bind.findViewById<CheckBox>(R.id.checkboxAgree).isChecked = true
        // Binding requests an SMS code for the typed number, read from the server next.
        bind.findViewById<TextView>(R.id.tvCommit).performClick()
        val verify = Robolectric.buildActivity(EduyunVerifySmsCodeWithLoginActivity::class.java,
            AppTest.next(EduyunVerifySmsCodeWithLoginActivity::class.java)).setup().get()
        verify.findViewById<EditText>(R.id.etSmsCode).setText(server.smsCode("13900090301"))
        val home = Robolectric.buildActivity(HomeActivity::class.java, AppTest.next(HomeActivity::class.java)).setup().get()
        // The server record for the bound number now holds the school account's id.
        assertEquals("e9a01", server.users["13900090301"]!!.get("eduyunId").asString)
        // the "me" tab names the user by the school account's nickname
        home.findViewById<View>(R.id.tabProfile).performClick()
        ShadowLooper.idleMainLooper()
        // The "me" tab shows the nickname that came with the school account.
        assertEquals("Xiao Ming", home.findViewById<TextView>(R.id.nickNameTv).text.toString())
    }

    @Test
    fun registrationSetsPasswordNicknameAndJoinsAKlass() {
        val mobile = "13900090401"
        val verify = requestCode(login(), mobile)
        verify.findViewById<EditText>(R.id.etSmsCode).setText(server.smsCode(mobile))
        // An unknown number after its code goes to setting a password, which starts registration.
        val pwd = Robolectric.buildActivity(SettingLoginPasswordActivity::class.java, AppTest.next(SettingLoginPasswordActivity::class.java)).setup().get()
        pwd.findViewById<EditText>(R.id.etPassword).setText("abc12345")
        pwd.findViewById<TextView>(R.id.tvNext).performClick()
        val nick = Robolectric.buildActivity(NicknameInputActivity::class.java, AppTest.next(NicknameInputActivity::class.java)).setup().get()
        nick.findViewById<EditText>(R.id.etNickname).setText("Mia")
        nick.findViewById<TextView>(R.id.tvSubmit).performClick()
        val join = Robolectric.buildActivity(JoinKlassCodeActivity::class.java, AppTest.next(JoinKlassCodeActivity::class.java)).setup().get()
        // Entering the klass code alone leads on to home.
        join.findViewById<EditText>(R.id.etKClassCode).setText("KION02")
        val home = Robolectric.buildActivity(HomeActivity::class.java, AppTest.next(HomeActivity::class.java)).setup().get()
        home.findViewById<View>(R.id.tabProfile).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Mia", home.findViewById<TextView>(R.id.nickNameTv).text.toString())
        // Having joined a klass, the "me" tab shows the class entry.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.myClassView).visibility)
        val u = server.users[mobile]!!
        // The server record keeps the password, the nickname and the joined klass's id.
        assertEquals("abc12345", u.get("password").asString)
        assertEquals("Mia", u.getAsJsonObject("kion").get("nick").asString)
        // The first klass in the record is the one joined by code.
        assertEquals("k2", u.getAsJsonArray("klasses")[0].asString)
    }

    // ------------------------------------------------------------ helpers

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java, AppTest.launch()).setup().get()

    /**
     * Types the number, checks the agreement and commits, then builds the SMS code screen that the
     * commit started.
     */
    private fun requestCode(login: LoginActivity, mobile: String): VerifySmsCodeWithLoginActivity {
        login.findViewById<EditText>(R.id.etPhoneNumber).setText(mobile)
        login.findViewById<CheckBox>(R.id.checkboxAgree).isChecked = true
        login.findViewById<TextView>(R.id.tvCommit).performClick()
        return Robolectric.buildActivity(VerifySmsCodeWithLoginActivity::class.java, AppTest.next(VerifySmsCodeWithLoginActivity::class.java)).setup().get()
    }
}
