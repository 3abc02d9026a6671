/*
 * Shares a webpage through WechatShareManager and checks the SendMessageToWX request it builds and
 * how the result reaches the listener. A dynamic proxy of IWXAPI stands in for WeChat and queues
 * each request. The one test that uses WechatSdk's own share API gets the wake-up error, because
 * the WeChat app is not installed. Results come back through ShareResultNotifier and may be posted
 * to the main Looper, which idleUntil drains.
 */
package com.liulishuo.share

import android.graphics.Bitmap
import android.os.Looper
import com.liulishuo.share.exception.WakeupWeChatException
import com.liulishuo.share.model.ShareContentWebpage
import com.liulishuo.share.wechat.WechatShareManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.sdk.core.ShareConfig
import share.sdk.core.util.ShareListener
import share.sdk.core.util.ShareResultNotifier
import thirdparty.share.sdk.WechatSdk
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class WechatShareTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()
    private val listener = object : ShareListener {
        override fun onShareSuccess(platform: Int) { events.add("success $platform") }
        override fun onShareCancel(platform: Int) { events.add("cancel $platform") }
        override fun onShareError(platform: Int, exception: Exception) { events.add("error $platform ${exception.javaClass.simpleName} ${exception.message}") }
    }

    /** Stands for the WeChat app's side of the SDK: takes every request. */
    private val sent = LinkedBlockingQueue<BaseReq>()
    /**
     * sendReq adds to the queue, and the add returns true, so the manager sees every request
     * accepted.
     */
    private val wechat = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
        if (m.name == "sendReq") sent.add(args[0] as BaseReq) else null
    } as IWXAPI

    private fun thumbnail(): String {
        // Writes a 400 by 300 PNG to the cache dir and returns its path for use as the thumbnail.
        val file = File(app.cacheDir, "thumb.png")
        file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun idleUntil(done: () -> Boolean) {
        // Gives up after 5 s and leaves the caller's assertion to report what arrived.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun webpageShareIsHandedToWechatAndItsResultReachesTheListener() {
        // registerApp fills ShareConfig: the first id is for WeChat and the third for QQ.
        // getShareApi returns the same IWXAPI instance that ShareConfig holds.
        WechatSdk.getInstance().registerApp(app, "wx-app", "", "qq-app", "")
        assertEquals("wx-app", ShareConfig.getInstance().wechatAppId)
        assertEquals("qq-app", ShareConfig.getInstance().qqAppId)
        assertSame(ShareConfig.getInstance().getWechatApi(app), WechatSdk.getInstance().getShareApi(app))

        val manager = WechatShareManager(app, wechat)
        manager.setListener(listener)
        manager.share(ShareContentWebpage("Title", "Text", "https://kion.test/page", thumbnail()), WechatShareManager.SCENE_TIMELINE)

        // poll waits up to 5 s, so the request may go out after share returns. On a timeout, poll
        // gives null and the cast fails.
        val req = sent.poll(5, TimeUnit.SECONDS) as SendMessageToWX.Req
        assertTrue(req.transaction.startsWith("webpage"))
        assertEquals(WechatShareManager.SCENE_TIMELINE, req.scene)
        assertEquals("https://kion.test/page", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("Title", req.message.title)
        assertEquals("Text", req.message.description)
        assertNotNull(req.message.thumbData)
        // checkArgs is the WeChat SDK's own check on the request's fields.
        assertTrue(req.checkArgs())

        // WeChat answers through its callback activity once the request has gone out
        idleUntil { ShareResultNotifier.notifyResult(app, 0); events.isNotEmpty() }
        // Only one success for platform 1, though 0 was sent on every pass: the first delivery
        // used up the listener's wait.
        assertEquals(listOf("success 1"), events)
    }

    @Test
    fun withoutTheWechatAppTheShareFailsWithWakeupError() {
        WechatSdk.getInstance().registerApp(app, "wx-app", "", "qq-app", "")
        // WechatSdk's own share API, which under Robolectric finds no WeChat app installed.
        val manager = WechatShareManager(app, WechatSdk.getInstance().getShareApi(app))
        manager.setListener(listener)
        manager.share(ShareContentWebpage("Title", "Text", "https://kion.test/page", thumbnail()), 0)

        idleUntil { events.isNotEmpty() }
        assertEquals(1, events.size)
        assertTrue(events[0], events[0].startsWith("error 1 ${WakeupWeChatException::class.java.simpleName} arouse wechat failed with isWXAppInstalled: false"))
    }

    @Test
    fun aMissingThumbnailStillShares() {
        // An empty thumbnail path: the request still goes out, just without thumbData.
        WechatShareManager(app, wechat).share(ShareContentWebpage("Title", "Text", "https://kion.test/page", ""), 0)
        val req = sent.poll(5, TimeUnit.SECONDS) as SendMessageToWX.Req
        assertNull(req.message.thumbData)
    }
}
