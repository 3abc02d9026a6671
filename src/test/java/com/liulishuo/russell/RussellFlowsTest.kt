/*
 * Runs the SDK's sign-in flows end to end against the stub server through RussellTestEnv: SMS,
 * password, set and reset password, and token renewal, both by withToken and by the OkHttp
 * interceptor. Multi-step flows chain together: each step's result has build(), which gives the
 * processor for the next step. The SMS code is read back from the server. Each test gets a fresh
 * env and server, and the server is shut down afterwards.
 */
package com.liulishuo.russell

import android.os.Looper
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.okhttp3.ActivatorHandler
import com.liulishuo.russell.okhttp3.activate
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The sign-in jobs of the auth SDK against the loopback auth server. */
@RunWith(AppTestRunner::class)
class RussellFlowsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val env = RussellTestEnv()
    private val mobile = "13800000001"

    @After
    fun tearDown() = env.server.shutdown()

    /**
     * InitiateSms gives a session whose build() is the next processor. That processor is then fed
     * the code the server recorded for this mobile.
     */
    private fun smsSignIn(mobile: String): AuthenticationResult {
        val sms = env.run(VerificationParamsFactory.getSmsStep2().build(), InitiateSms(mobile, true), app)
        assertEquals(mobile, sms.mobile)
        return env.run(sms.build(), env.server.smsCode(mobile)!!, app)
    }

    @Test
    fun smsSignInHandsBackTokens() {
        val result = smsSignIn(mobile)
        assertNotNull(result.accessToken)
        assertNotNull(result.refreshToken)
        assertEquals(mobile, result.mobile)
    }

    @Test
    fun passwordSignIn() {
        val result = env.run(LoginByPassword, LoginByPassword(mobile, "kion1234"), app)
        assertEquals(mobile, result.mobile)
        // The sign-in above succeeds, which shows the stub server seeds this mobile with that
        // password.
        assertEquals(true, result.pwdExist)
    }

    @Test
    fun setPasswordThenSignInWithIt() {
        // A second mobile starts with no password, so it is signed in by SMS first.
        val user = smsSignIn("13800000002")
        assertEquals(false, user.pwdExist)
        // The old password is empty because the account has none. The same id on the next sign-in
        // shows the new password was set on this same account.
        env.run(SetPassword, SetPassword.WithPWD(user.accessToken!!, "", "newpass1"), app)
        assertEquals(user.id, env.run(LoginByPassword, LoginByPassword("13800000002", "newpass1"), app).id)
    }

    @Test
    fun resetPasswordWithoutCode() {
        // Three steps: start the reset, answer with the SMS code, then send the new password.
        val reset = env.run(PasswordRequests.getPassword(),
            InitiatePassword(mobile, InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, false), app)
        val withoutPassword = env.run(reset.build(), env.server.smsCode(mobile)!!, app)
        val result = env.run(withoutPassword.build(), "reset999", app)
        assertEquals(mobile, result.mobile)
        assertEquals(result.id, env.run(LoginByPassword, LoginByPassword(mobile, "reset999"), app).id)
    }

    @Test
    fun expiredTokensAreRenewed() {
        val old = env.run(LoginByPassword, LoginByPassword(mobile, "kion1234"), app)
        var got: Pair<Either<Throwable, AuthenticationResult>, Boolean>? = null
        // An expiry one second after the epoch is long past, so withToken has to renew.
        with(env) { app.withToken(old.accessToken!!, old.refreshToken!!, 1L) { r, renewed -> got = r to renewed } }
        while (got == null) {
            // Drains the main Looper on each pass so that anything posted there runs while the
            // test waits for the callback.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val (result, renewed) = got!!
        assertTrue(renewed)
        val fresh = (result as Right).value
        assertNotEquals(old.accessToken, fresh.accessToken)
        assertEquals(old.id, fresh.id)
    }

    @Test
    fun refusedTokenIsRenewedByTheInterceptorAndTheRequestRetried() {
        // Signs in with a negative lifetime so the held token is already expired. It then restores
        // the default so the renewed token stays valid.
        env.server.tokenTtlSec = -1
        val old = env.run(LoginByPassword, LoginByPassword(mobile, "kion1234"), app)
        env.server.tokenTtlSec = StubServer.TOKEN_TTL_SEC
        var unauthorized = false
        val handler = object : ActivatorHandler {
            // The interceptor reads and replaces tokens through this handler; onAuthenticated
            // stores the renewed pair.
            override var token = old.accessToken!!
            override var refreshToken = old.refreshToken!!
            override fun isRollOut() = false
            override fun onAuthenticated(result: AuthenticationResult) {
                token = result.accessToken!!
                refreshToken = result.refreshToken!!
            }
            override fun onUnauthorized() {
                unauthorized = true
            }
        }
        // Order matters: activate's interceptor comes first, and the header interceptor reads
        // handler.token on each request, so a retry after renewal carries the new token.
        val client = OkHttpClient.Builder().addInterceptor(env.activate(handler, app))
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer ${handler.token}").build()) }
            .build()
        val response = client.newCall(Request.Builder().url(env.server.baseUrl + Russell.Api.user).build()).execute()
        // A 200 with a changed token and no onUnauthorized call shows the refused request was
        // renewed and retried.
        assertEquals(200, response.code())
        assertNotEquals(old.accessToken, handler.token)
        assertFalse(unauthorized)
    }
}
