/*
 * Runs the auth SDK's bind-mobile flow against the server RussellTestEnv starts. It signs in by
 * password, asks to bind a new mobile with the access token, completes the bind with the SMS code
 * the server sent, and then checks that the new mobile signs in as the same user.
 */
package com.liulishuo.russell

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment

/** The bind jobs of the auth SDK against the loopback auth server. */
@RunWith(AppTestRunner::class)
class RussellBindTest {
    private val app = RuntimeEnvironment.getApplication()
    private val env = RussellTestEnv()

    /**
     * Shuts the server down after each test.
     */
    @After
    fun tearDown() = env.server.shutdown()

    @Test
    fun bindMobileBySmsCode() {
        val user = env.run(LoginByPassword, LoginByPassword("13800000001", "kion1234"), app)
        val session = env.run(mobileProcessor, BindMobile("13800000019", user.accessToken!!), app)
        val bound = env.run(session.build(), BindParams(env.server.smsCode("13800000019")!!), app)
        assertEquals("13800000019", bound.mobile)
        assertEquals(user.id, env.run(LoginByPassword, LoginByPassword("13800000019", "kion1234"), app).id)
    }
}
