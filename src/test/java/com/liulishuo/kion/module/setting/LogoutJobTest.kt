/*
 * Tests logging out from the settings screen and losing the session when the server refuses a
 * token refresh, along with the refresh that runs before a call once the access token has gone
 * stale. Some tests shorten the stub server's token lifetime to one second, so a 1.2 s sleep
 * expires the token; the lifetime is restored after each test. A refresh token is spent by posting
 * a refresh straight to the server's auth endpoint with a separate OkHttp client. After that, the
 * app's own refresh is refused and it must fall back to the login screen.
 */
package com.liulishuo.kion.module.setting

import com.liulishuo.kion.AppTest.await
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.module.setting.activity.SettingActivity
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.session.UserSession
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** Log out: from the settings, and when the server no longer takes the session; the token refresh it rests on. */
@RunWith(AppTestRunner::class)
class LogoutJobTest {

    @Before
    fun signedOut() = AppTest.reset()

    /**
     * Restores the token lifetime even when a test fails midway, since several tests shorten it.
     */
    @After
    fun ttlBack() { AppTest.server.tokenTtlSec = StubServer.TOKEN_TTL_SEC }

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Waits for the next started screen and returns its class name. */
    private fun nextScreen(): String? {
        var intent: Intent? = null
        // The intent is kept once seen, because nextStartedActivity removes it and a later read
        // within await would give null.
        await("next screen") { (intent ?: app.nextStartedActivity.also { intent = it }) != null }
        return intent!!.component?.className
    }

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)).setup().get()

    private fun confirm(dialog: AlertDialog) = dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun logOutFromSettings() {
        AppTest.signIn()
        val screen = settings()
        screen.findViewById<TextView>(R.id.tvLogout).performClick()
        ShadowLooper.idleMainLooper()
        confirm(ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()) // the settings' own loading dialog may come after it
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertFalse(UserSession.isLoggedIn())
        assertEquals("", UserSession.getToken())
    }

    /** Spends [user]'s refresh token elsewhere, so the app's own refresh is refused. */
    private fun spendRefreshToken(user: LoginUserModel) {
        // A refresh request carrying both tokens of the given user.
        val body = """{"authFlow":"REFRESH_TOKEN","accessToken":"${user.token}","refreshToken":"${user.refreshToken}"}"""
        OkHttpClient().newCall(Request.Builder().url(AppTest.server.baseUrl + "/api/v2/initiate_auth")
            .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close()
        // spent now, or already by a refresh still running from an earlier test: either way refused hereafter
    }

    @Test
    fun expiredStoredTokenStartsAtLogin() {
        val user = AppTest.signIn()
        spendRefreshToken(user)
        Thread.sleep(200) // a refresh still running from an earlier test ends before the session is set
        user.refreshToken = "spent"
        // The sign-in's user record gets an unusable refresh token and an expiry one second in the
        // past.
        user.expiresInMillis = System.currentTimeMillis() - 1000
        assertEquals(LoginActivity::class.java.name, AppTest.launch()?.component?.className)
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun nearExpiryTokenIsRefreshedBeforeTheCall() {
        // With a one-second lifetime, the 1.2 s sleep below leaves the first token refused by the
        // server.
        AppTest.server.tokenTtlSec = 1
        val first = AppTest.signIn().token
        Thread.sleep(1200) // the server no longer takes the first token
        // The normal lifetime is restored before the call, so the token issued by the refresh
        // stays good through the assertions.
        AppTest.server.tokenTtlSec = StubServer.TOKEN_TTL_SEC
        // The call can return the default account's phone only if the stale token was replaced
        // first, which the token comparison then confirms.
        assertEquals("13800000001", LoginRepository.getRussellInfo().blockingGet().phone)
        assertNotEquals(first, UserSession.getToken())
    }

    @Test
    fun refusedRefreshKicksToLogin() {
        AppTest.server.tokenTtlSec = 1
        AppTest.signIn()
        Thread.sleep(1200)
        // the session's refresh token as it stands now: a refresh of a request left from an earlier test may have renewed it
        spendRefreshToken(UserSession.getUser()!!)
        settings() // asks the server for the account on resume
        // Polls until the latest dialog is an AlertDialog that is showing, which the refused
        // refresh is expected to bring up.
        await("kick dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val kick = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_kick_msg),
            kick.findViewById<TextView>(android.R.id.message)?.text?.toString())
        // Confirming the kick dialog must lead to the login screen with the session gone.
        confirm(kick)
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertFalse(UserSession.isLoggedIn())
    }
}
