package com.liulishuo.kion

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.util.session.UserSession
import org.junit.Assert.assertEquals
import com.liulishuo.kion.base.config.AppEnv
import com.liulishuo.kion.base.config.DebugConfig
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/** The start job: the launcher routes by the stored session. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val server = StubServer()

    @Before
    fun signedOutAgainstTheStandIn() {
        UserSession.setUser(null)
        server.start()
        DebugConfig.appEnv = AppEnv.Dev
        DebugConfig.devBaseUrl = server.baseUrl
    }

    @After
    fun stop() = server.shutdown()

    private fun launch(): String? {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
    }

    private fun storeSession(expiresInMillis: Long) {
        UserSession.setUser(LoginUserModel("u1001", "token-1", "refresh-1", expiresInMillis, "13800000001",
            "kion", null, null, 0, null, false))
        UserSession.updateKlassCount(0) // saves the user as the app does after login
    }

    @Test
    fun loggedOutStartLandsOnLogin() {
        assertEquals(LoginActivity::class.java.name, launch())
    }

    @Test
    fun loggedInStartLandsOnHome() {
        storeSession(System.currentTimeMillis() + 3_600_000)
        assertEquals(HomeActivity::class.java.name, launch())
    }
}
