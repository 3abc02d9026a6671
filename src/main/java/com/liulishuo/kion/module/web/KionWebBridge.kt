/*
 * Exposes native actions to web pages under the "kion" bridge name: each @JsMethod function is a
 * call the page can make, and most forward to the shared KionJSHandler. Tracking calls go to
 * UmsHandler, with doPage remembering the last page so later doAction calls are tagged with it.
 * Share, install-check and image-preview calls are handled here directly, and they do nothing when
 * the argument or the context is null.
 */
package com.liulishuo.kion.module.web

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.jsbridge.JsBridge
import app.jsbridge.JsMethod
import app.js.bridge.converter.ConverterFactory
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.customview.assignment.ImageWatcherLoader
import com.liulishuo.kion.module.web.jsmodel.ActionTrackPayloadModel
import com.liulishuo.kion.module.web.jsmodel.AuthDataModel
import com.liulishuo.kion.module.web.jsmodel.ImagePreviewModel
import com.liulishuo.kion.module.web.jsmodel.NavBarConfigModel
import com.liulishuo.kion.module.web.jsmodel.OnActiveJSCallbackModel
import com.liulishuo.kion.module.web.jsmodel.OnSuspendJSCallbackModel
import com.liulishuo.kion.module.web.jsmodel.PageTrackPayloadModel
import com.liulishuo.kion.module.web.jsmodel.navigate.NavigateParamModel
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcherHelper
import com.liulishuo.kion.util.UriUtils
import com.liulishuo.kion.util.image.GlideImageLoader
import com.liulishuo.kion.util.share.EnumThirdPartyApp
import com.liulishuo.kion.util.share.ParamShareToThirdPartyAppModel
import com.liulishuo.kion.util.share.ParamThirdPartyAppInstalledModel
import com.liulishuo.kion.util.share.ShareManager
import com.liulishuo.kion.util.share.ThirdPartyAppInstalledModel
import com.liulishuo.lingoweb.handler.UmsHandler
import org.json.JSONObject

/**
 * Bridge for Kion app.
 */

class KionWebBridge(
    val context: Context?,
    private val kionJsHandler: KionJSHandler,
    private val umsHandler: UmsHandler = UmsHandler()
) : JsBridge(context, "kion", ContextHelper.bridgeOption(context)) {

    /**
     * Set only by doPage and read by doAction; it stays null until the page reports its first page
     * view.
     */
    private var lastPageTrack: PageTrackPayloadModel? = null

    /**
     * Runs at construction, so the converter and the handler's JS callback are in place before the
     * bridge is attached to any web view. The callback receives this bridge and a Handler bound to
     * the main looper.
     */
    init {
        addConverterFactory(ConverterFactory())
        val mainHandler = Handler(Looper.getMainLooper())
        kionJsHandler.onInvokeJs = KionJsHandlerCallback(this, mainHandler)
    }

    /**
     * 关闭WebView
     */
    @JsMethod("closeWebview")
    fun closeWebview() {
        kionJsHandler.closeWebView()
    }

    /**
     * 授权信息
     */
    @JsMethod("getAuthData")
    fun getAuthData(): AuthDataModel {
        return kionJsHandler.getAuthData()
    }

    /**
     * 修改导航栏
     */
    @JsMethod("configNavbar")
    fun configNavbar(model: NavBarConfigModel?) {
        kionJsHandler.configNavBar(model)
    }

    /**
     * 拦截手机自带的返回键按钮的点击事件
     */
    @JsMethod("backPressShowDialogBak")
    fun backPressShowDialogBak(model: JSONObject) {
        kionJsHandler.backPressShowDialog(model)
    }

    /**
     * 打点 Action
     */
    @JsMethod("doAction")
    fun doAction(model: JSONObject) {
        // Action payloads are built against the most recent doPage payload, so a page should call
        // doPage first; before that, null is passed.
        val actionModel = ActionTrackPayloadModel.fromJson(model, lastPageTrack)
        umsHandler.trackAction(actionModel.action, actionModel.paramsMap)
    }

    /**
     * 打点 页面统计
     */
    @JsMethod("doPage")
    fun doPage(model: JSONObject) {
        val pageModel = PageTrackPayloadModel.fromJson(model)
        umsHandler.trackPage(pageModel.pageName, pageModel.category, pageModel.paramsMap)
        // Stored after tracking so the next doAction call picks up this page.
        lastPageTrack = pageModel
    }

    /**
     * 激活页面时的JS回调
     */
    @JsMethod("on.active")
    fun onActive(model: JSONObject) {
        kionJsHandler.setOnActiveJSCallback(OnActiveJSCallbackModel.fromJson(model))
    }

    /**
     * App切到后台时，JS的回调
     */
    @JsMethod("on.suspend")
    fun onSuspend(model: JSONObject) {
        kionJsHandler.setOnSuspendJSCallback(OnSuspendJSCallbackModel.fromJson(model))
    }

    @JsMethod("logout")
    fun logout() {
        kionJsHandler.logout()
    }

    /**
     * 使用 App 跳转 URL 的页面
     */
    @JsMethod("navigate")
    fun <T> navigate(model: NavigateParamModel<T>?) {
        kionJsHandler.navigate(model)
    }

    @JsMethod("isThirdPartyAppInstalled")
    fun isThirdPartyAppInstalled(model: ParamThirdPartyAppInstalledModel?): ThirdPartyAppInstalledModel? {
        // Starts as not installed, which is what the page gets for a null model, a null context,
        // or any app other than WeChat and QQ.
        val resultModel = ThirdPartyAppInstalledModel(installed = false)
        model?.let {
            context?.let { context ->
                when (it.thirdPartyApp) {
                    EnumThirdPartyApp.WeChat -> resultModel.installed = ShareManager.isWeChatInstalled(context)
                    EnumThirdPartyApp.QQ -> resultModel.installed = ShareManager.isQQInstalled(context)
                    else -> {
                    }
                }
            }
        }
        return resultModel
    }

    @JsMethod("shareToThirdPartyApp")
    fun shareToThirdPartyApp(model: ParamShareToThirdPartyAppModel?) {
        // Sharing is skipped when the model or the context is null, and the page gets no result
        // either way.
        model?.let {
            context?.let { context ->
                ShareManager.shareToThirdPartyApp(context, model)
            }
        }
    }

    @JsMethod("imagePreview")
    fun imagePreview(model: ImagePreviewModel?) {
        // Returns early on a null model, a null url list or a null context.
        model?.url ?: return
        context ?: return
        // With preload set, only GlideImageLoader.preload runs and no viewer opens.
        if (model.preload == true) {
            GlideImageLoader.preload(context, model.url)
            return
        }
        // The viewer needs a FragmentActivity, so other contexts show nothing. An out-of-range
        // index falls back to the first image: with three urls, index 5 or -1 opens image 0, while
        // index 2 opens the last one.
        if (context is FragmentActivity) {
            val images = model.url.map { UriUtils.parseUrl(it) }
            val index = model.index
            val instance = ImageWatcherHelper.create(context, ImageWatcherLoader)
            instance.show(
                images.toList(),
                if (index == null || index < 0 || index >= images.size) 0
                else index
            )
        }
    }


}
