/*
 * Checks which screen the launch intent resolves to. With the session cleared before each test it
 * names the login activity, and after AppTest.signIn it names home.
 */
package com.liulishuo.kion

import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.login.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The start job: the launcher routes by the stored session. */
@RunWith(AppTestRunner::class)
class StartTest {

    @Before
    fun signedOutAgainstTheStandIn() = AppTest.reset()

    @Test
    fun loggedOutStartLandsOnLogin() {
        // The safe calls turn a missing intent or component into null, which fails the comparison
        // instead of throwing.
        assertEquals(LoginActivity::class.java.name, AppTest.launch()?.component?.className)
    }

    @Test
    fun loggedInStartLandsOnHome() {
        AppTest.signIn()
        assertEquals(HomeActivity::class.java.name, AppTest.launch()?.component?.className)
    }
}
