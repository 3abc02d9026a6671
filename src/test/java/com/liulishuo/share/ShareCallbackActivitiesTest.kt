/*
 * Starts the share SDK's callback activities under Robolectric and checks that the result they get
 * reaches a ShareListener waiting for it. The WeChat case feeds a response straight into
 * WechatHandlerActivity. The QQ case shares through QQShareManager with QQ marked installed, then
 * starts the relay activity it launched. Every listener call is recorded as a string in events.
 */
package com.liulishuo.share

import android.app.Activity
import android.content.pm.PackageInfo
import com.liulishuo.share.model.ShareContentWebpage
import com.liulishuo.share.qq.QQShareManager
import com.liulishuo.share.qq.TencentResultActivity
import com.liulishuo.share.wechat.WechatHandlerActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.Tencent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.Shadows.shadowOf
import share.sdk.core.ShareConfig
import share.sdk.core.util.ShareListener
import share.sdk.core.util.ShareResultNotifier

@RunWith(AppTestRunner::class)
class ShareCallbackActivitiesTest {
    private val events = ArrayList<String>()
    private val listener = object : ShareListener {
        override fun onShareSuccess(platform: Int) { events.add("success $platform") }
        override fun onShareCancel(platform: Int) { events.add("cancel $platform") }
        override fun onShareError(platform: Int, exception: Exception) { events.add("error $platform") }
    }

    @Test
    fun wechatCallbackActivityHandsTheShareResultOnAndCloses() {
        ShareConfig.getInstance().setAppIds("wx-app", "", "", "")
        // Sets the listener waiting for platform 1 with no Context; a result only reaches a
        // listener that is waiting, as ShareRulesTest shows.
        ShareResultNotifier.awaitResult(null, listener, 1)
        val activity = Robolectric.buildActivity(WechatHandlerActivity::class.java).setup().get()
        // errCode -2 is reported as a cancel, and the activity finishes itself after passing it
        // on.
        activity.onResp(SendMessageToWX.Resp().apply { errCode = -2 })
        assertEquals(listOf("cancel 1"), events)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun qqShareGoesThroughTheRelayActivityWhenQQIsInstalled() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Marking the QQ package installed makes the share go through the relay activity.
        shadowOf(host.packageManager).installPackage(PackageInfo().apply { packageName = Tencent.QQ_PACKAGE })
        ShareConfig.getInstance().setAppIds("", "", "qq-app", "")
        val manager = QQShareManager(host)
        manager.setListener(listener)
        manager.share(ShareContentWebpage("T", "D", "https://kion.test", "/thumb.png"), QQShareManager.SHARE_TYPE_DEFAULT)

        val relay = shadowOf(host).nextStartedActivity
        assertEquals(TencentResultActivity::class.java.name, relay.component?.className)
        // Starting the relay with the launched intent, with no answer from QQ, reports a cancel on
        // platform 2.
        Robolectric.buildActivity(TencentResultActivity::class.java, relay).setup()
        assertEquals(listOf("cancel 2"), events)
    }
}
