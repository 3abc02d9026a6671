/*
 * Checks the rules of the share and login helpers. A share result goes once, and only to the
 * waiting listener. WeChat login and mini-program launches report once. Weibo login needs an app
 * key. Page share requests map JSON names to enums. WeChat is replaced by a dynamic proxy of
 * IWXAPI that records each request sent. All listeners and callbacks log to the shared events
 * list, which the assertions compare in order.
 */
package com.liulishuo.share

import android.app.Activity
import android.os.Looper
import com.google.gson.Gson
import com.liulishuo.kion.util.share.EnumShareType
import com.liulishuo.kion.util.share.EnumThirdPartyApp
import com.liulishuo.kion.util.share.ParamShareToThirdPartyAppModel
import com.liulishuo.share.model.LoginCallback
import com.liulishuo.share.wechat.WechatLogin
import com.liulishuo.share.wechat.WechatMiniProgramLauncher
import com.liulishuo.share.weibo.SinaLoginHelper
import com.sina.weibo.sdk.auth.AccessTokenKeeper
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.sdk.core.ShareConfig
import share.sdk.core.util.ShareListener
import share.sdk.core.util.ShareResultNotifier
import java.lang.reflect.Proxy

@RunWith(AppTestRunner::class)
class ShareRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()

    private fun shareListener(name: String) = object : ShareListener {
        override fun onShareSuccess(platform: Int) { events.add("$name success $platform") }
        override fun onShareCancel(platform: Int) { events.add("$name cancel $platform") }
        override fun onShareError(platform: Int, exception: Exception) { events.add("$name error $platform") }
    }

    private val loginCallback = object : LoginCallback {
        override fun onSuccess(result: HashMap<String, Any>) { events.add("login success") }
        override fun onCancel() { events.add("login cancel") }
        override fun onError() { events.add("login error") }
    }

    private val sent = ArrayList<BaseReq>()
    /**
     * sendReq answers with the list's add result, which is true; every other IWXAPI call returns
     * null.
     */
    private val wechat = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
        if (m.name == "sendReq") sent.add(args[0] as BaseReq) else null
    } as IWXAPI

    @Test
    fun aShareResultReachesOnlyTheListenerWaitingForIt_once() {
        val waiting = shareListener("a")
        val idle = shareListener("b")
        ShareResultNotifier.register(app, waiting)
        ShareResultNotifier.register(app, idle)
        // Only waiting is set to wait, for platform 3, so idle never gets a result.
        ShareResultNotifier.awaitResult(app, waiting, 3)
        ShareResultNotifier.notifyResult(app, -2)
        // The first result, -2, arrived as a cancel and used up the wait, so this 0 reaches
        // nobody.
        ShareResultNotifier.notifyResult(app, 0)
        ShareResultNotifier.awaitResult(app, waiting, 1)
        // A new wait for platform 1 makes -1 arrive as an error.
        ShareResultNotifier.notifyResult(app, -1)
        assertEquals(listOf("a cancel 3", "a error 1"), events)
    }

    @Test
    fun wechatLoginAsksForTheUserProfileAndReportsCancelAndErrorOnce() {
        WechatLogin(wechat).login(loginCallback)
        assertEquals("snsapi_userinfo", (sent.single() as SendAuth.Req).scope)

        // Each call builds a new WechatLogin, yet the cancel reaches the callback from the earlier
        // login, so the pending callback outlives the instance that took it.
        WechatLogin(wechat).handleAuthResult(BaseResp.ErrCode.ERR_USER_CANCEL, null)
        // That callback was already used, so this error is dropped; only after the next login does
        // an error reach it.
        WechatLogin(wechat).handleAuthResult(BaseResp.ErrCode.ERR_COMM, null)
        WechatLogin(wechat).login(loginCallback)
        WechatLogin(wechat).handleAuthResult(BaseResp.ErrCode.ERR_COMM, null)
        assertEquals(listOf("login cancel", "login error"), events)
    }

    @Test
    fun miniProgramResultReachesTheCallbackOnce() {
        val launcher = WechatMiniProgramLauncher(app, wechat)
        launcher.launchMiniProgram("gh_mini", "", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE) { events.add("result $it") }
        val req = sent.single() as WXLaunchMiniProgram.Req
        assertEquals("gh_mini", req.userName)

        // Only the first result reaches the callback and the second is dropped. Delivery goes
        // through the main Looper, hence the idle below.
        WechatMiniProgramLauncher.sendLaunchResult(app, "paid")
        WechatMiniProgramLauncher.sendLaunchResult(app, "again")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("result paid"), events)
    }

    @Test
    fun weiboLoginNeedsAnAppKeyAndStartsFromAFreshToken() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareConfig.getInstance().setAppIds("", "", "", "")
        try {
            SinaLoginHelper(activity)
            // The constructor throws IllegalStateException when the Weibo key in ShareConfig is
            // empty.
            fail("an empty app key must be refused")
        } catch (expected: IllegalStateException) {
        }

        ShareConfig.getInstance().setAppIds("", "", "", "sina-key")
        // A token with expiry Long.MAX_VALUE would stay valid, so finding it invalid after login
        // shows that login cleared it.
        AccessTokenKeeper.writeAccessToken(activity, Oauth2AccessToken("1", "token", "", Long.MAX_VALUE, ""))
        SinaLoginHelper(activity).login(loginCallback)
        assertFalse(AccessTokenKeeper.readAccessToken(activity).isSessionValid)
        assertEquals(listOf("login cancel"), events)
    }

    @Test
    fun pageShareRequestsReadAppAndTypeByName() {
        val gson = Gson()
        // Names must match exactly: thirdPartyApp WeChat and shareType link map to values, while
        // wechat and Link below fall back to Invalid.
        val share = gson.fromJson(
            """{"thirdPartyApp":"WeChat","shareType":"link","link":{"title":"T","url":"https://kion.test"}}""",
            ParamShareToThirdPartyAppModel::class.java
        )
        assertEquals(EnumThirdPartyApp.WeChat, share.thirdPartyApp)
        assertEquals(EnumShareType.Link, share.shareType)
        assertEquals("https://kion.test", share.link?.url)

        val unknown = gson.fromJson("""{"thirdPartyApp":"wechat","shareType":"Link"}""", ParamShareToThirdPartyAppModel::class.java)
        assertEquals(EnumThirdPartyApp.Invalid, unknown.thirdPartyApp)
        assertEquals(EnumShareType.Invalid, unknown.shareType)
        // A missing link object stays null.
        assertTrue(unknown.link == null)
    }
}
