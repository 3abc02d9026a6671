/*
 * Defines an X5 WebView subclass that applies a fixed group of settings from its constructor, so
 * each instance is configured before any page loads. It also nests an adapter that exposes any X5
 * WebView through the JsBridge WebViewProxy interface. The adapter forwards four calls to the
 * WebView it holds: turning JavaScript on or off, registering interfaces, appending to the user
 * agent and evaluating scripts.
 */
package com.liulishuo.kion.module.web.webview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.liulishuo.kion.base.ContextHelper
import app.jsbridge.JsBridge
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class SimpleX5WebView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attributeSet, defStyleAttr) {

    init {
        configWebViewSettings()
    }

    private fun configWebViewSettings() {
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportZoom(true)
        settings.domStorageEnabled = true

        // 支持wideViewport的标签
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        settings.builtInZoomControls = false
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.mediaPlaybackRequiresUserGesture = false
        // Fixes text zoom at 100 percent of the page's own size.
        settings.textZoom = 100

        // 在js中允许通过脚本自动打开窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式: 允许图片、音视频等被动混合内容, 阻止脚本等主动混合内容
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // 支持屏幕缩放
        settings.setSupportZoom(true)
        // This comes after the earlier false, so built-in zoom controls end up enabled. Wherever
        // this method sets a value more than once, the last assignment is the one that takes
        // effect.
        settings.builtInZoomControls = true
        /**
         * 开启自适应屏幕
         */
        settings.useWideViewPort = true
        /**
         * 打开多窗口的支持
         */
        settings.setSupportMultipleWindows(true)

        /**
         * 打开 appCache 的支持
         */
        settings.setAppCacheEnabled(true)

        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)

        // 修改ua
        settings.setUserAgent(ContextHelper.getUserAgent(context))
        // Long.MAX_VALUE puts no app-side limit on the app cache size.
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
    }


    class X5WebViewController(private val simpleX5WebView: WebView) : JsBridge.WebViewProxy {
        override fun setJavaScriptEnabled(flag: Boolean) {
            simpleX5WebView.settings.javaScriptEnabled = flag
        }

        override fun addJavascriptInterface(any: Any?, name: String?) {
            simpleX5WebView.addJavascriptInterface(any, name)
        }

        override fun appendUserAgent(additionalUserAgent: String?) {
            // The two values are joined with one space, so "Base" plus "Extra" gives "Base Extra".
            // A null argument is formatted as "null".
            simpleX5WebView.settings.userAgentString = String.format("%s %s", simpleX5WebView.settings.userAgentString, additionalUserAgent)
        }

        override fun evaluate(script: String?) {
            // From KitKat on, evaluateJavascript runs the script and its result is discarded.
            // Older versions wrap the script in an immediately invoked function and load it as a
            // URL, so "a()" becomes "javascript:(function(){a()}())".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                simpleX5WebView.evaluateJavascript(script, null)
            } else {
                simpleX5WebView.loadUrl(String.format("javascript:(function(){%s}())", script))
            }
        }
    }
}
