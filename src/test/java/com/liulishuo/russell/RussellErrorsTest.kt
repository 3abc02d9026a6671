/*
 * Runs auth flows through RussellTestEnv and checks how each failure reaches the caller: as a
 * ProcessorException whose root cause is either the server's RussellException or an IOException.
 * Each test gets a fresh env, and so a fresh started server. tearDown shuts the server down and
 * turns logging back off, because logEnabled is a shared flag on AuthFlow. Some tests change
 * server state before the call under test, such as a negative token lifetime or a stopped server.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

/** The failures the flows hand back: refusals of the auth server, a dead network, stale tokens. */
@RunWith(AppTestRunner::class)
class RussellErrorsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val env = RussellTestEnv()
    private val mobile = "13800000001"

    @After
    fun tearDown() {
        AuthFlow.logEnabled = false
        env.server.shutdown()
    }

    /**
     * The cast comes first, so a failure that is not a ProcessorException fails the test with a
     * ClassCastException instead of being unwrapped.
     */
    private fun rootOf(e: Throwable): Throwable = (e as ProcessorException).findRootCause()

    @Test
    fun wrongSmsCodeIsTheServersRefusalWrappedWithTheStep() {
        val sms = env.run(VerificationParamsFactory.getSmsStep2().build(), InitiateSms(mobile, true), app)
        // Picks a code that always differs from the issued one: if the server sent 000000 the test
        // answers 000001, otherwise it answers 000000.
        val wrong = if (env.server.smsCode(mobile) == "000000") "000001" else "000000"
        val e = env.error(sms.build(), wrong, app) as ProcessorException
        // The error carries the step that failed, RespondSms, not the InitiateSms step before it.
        assertSame(RespondSms.descriptor, e.descriptor)
        assertEquals("1003", (e.findRootCause() as RussellException).code)
    }

    @Test
    fun refusalsPassThroughTheErrorLoggingChain() {
        AuthFlow.logEnabled = true
        // The server never issued this session string, so the code step is refused even with
        // logging on.
        val e = env.error(RespondSMSWithoutCode(mobile, true, "no-such-session")(), "123456", app)
        assertEquals("1001", (rootOf(e) as RussellException).code)
        val pwd = env.error(LoginByPassword, LoginByPassword(mobile, "wrong-pwd"), app)
        assertEquals("wrong password", (rootOf(pwd) as RussellException).msg)
    }

    @Test
    fun usedRefreshTokenIsRefused() {
        val first = env.run(LoginByPassword, LoginByPassword(mobile, "kion1234"), app)
        // The first refresh succeeds and the identical pair is then sent again, so the server
        // accepts a refresh token only once.
        env.run(InitiateRefreshToken, InitiateRefreshToken(first.accessToken!!, first.refreshToken!!), app)
        val e = env.error(InitiateRefreshToken, InitiateRefreshToken(first.accessToken!!, first.refreshToken!!), app)
        assertEquals("1001", (rootOf(e) as RussellException).code)
    }

    @Test
    fun expiredAccessTokenCannotSetPassword() {
        // A negative lifetime means the token from this login is already expired when SetPassword
        // uses it.
        env.server.tokenTtlSec = -1
        val user = env.run(LoginByPassword, LoginByPassword(mobile, "kion1234"), app)
        val e = env.error(SetPassword, SetPassword.WithPWD(user.accessToken!!, "", "another1"), app)
        assertTrue(rootOf(e) is RussellException)
    }

    @Test
    fun unexpiredTokensAreHandedBackWithoutRequest() {
        // With the server stopped, any request would fail, so a success here shows that no request
        // was made.
        env.server.shutdown()
        var renewed: Boolean? = null
        val future = System.currentTimeMillis() / 1000 + 60
        with(env) {
            app.withToken("a", "r", future) { r, didRenew ->
                assertEquals("a", (r as Right).value.accessToken)
                renewed = didRenew
            }
        }
        // renewed is read as soon as withToken returns, so the callback must have run before then;
        // otherwise the !! throws.
        assertFalse(renewed!!)
    }

    @Test
    fun networkFailureReachesTheCallerAsIOException() {
        env.server.shutdown()
        val e = env.error(LoginByPassword, LoginByPassword(mobile, "kion1234"), app)
        assertTrue(rootOf(e) is IOException)
        assertSame(LoginByPassword.descriptor, (e as ProcessorException).descriptor)
        var result: Any? = null
        // The callback form of the same call hands the failure back as a Left that holds the
        // ProcessorException.
        with(env) { LoginByPassword.process(LoginByPassword(mobile, "kion1234"), app) { result = it } }
        while (result == null) Thread.sleep(10)
        assertTrue((result as Left<*>).value is ProcessorException)
    }
}
