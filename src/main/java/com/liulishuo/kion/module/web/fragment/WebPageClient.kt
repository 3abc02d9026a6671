package com.liulishuo.kion.module.web.fragment

import android.annotation.TargetApi
import android.graphics.Bitmap
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.liulishuo.thanos.webview.WebViewPerformanceHandler
import unnamed.TbsUrlValueCallback

class WebPageClient(private val fragment: WebViewFragment) : WebViewClient() {
    /**
     * Set by main-frame or legacy errors, cleared at each page start and read when the page
     * finishes.
     */
    var isError = false

    override fun onLoadResource(webView: WebView?, url: String?) {
        WebViewPerformanceHandler.onLoadResource()
        super.onLoadResource(webView, url)

    }

    override fun onPageFinished(webView: WebView?, url: String?) {

        // The timing JSON is built only if the Performance API exists and goes to
        // TbsUrlValueCallback with this URL. webView!! throws on a null view.
        webView!!.evaluateJavascript(
                "if(window.performance && window.performance.timing && window.performance.getEntriesByType)" +
                        "{JSON.stringify([window.performance.getEntriesByType('resource'),window.performance.getEntriesByType('paint'), window.performance.timing])}",
                 TbsUrlValueCallback(url))

        super.onPageFinished(webView, url)
        // Finish still fires after a failed load, so the flag decides which status stays.
        if (isError) {
            fragment.statusLayoutShowLoadingProgress()
        } else {
            fragment.statusLayoutHideAll()
        }
    }

    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        WebViewPerformanceHandler.onNavigationStart(url)
        WebViewPerformanceHandler.setWebViewKernelDescription("Android X5WebView")
        super.onPageStarted(webView, url, bitmap)

        // Clear an earlier load's failure so it does not affect this page.
        isError = false
        fragment.statusLayoutShowError()
    }

    @TargetApi(23)
    override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
        WebViewPerformanceHandler.onError(webResourceError!!.errorCode, webResourceError.description.toString())
        super.onReceivedError(webView, webResourceRequest, webResourceError)
        // Subresource failures are only recorded; just the main frame marks the page failed.
        if (webResourceRequest != null && webResourceRequest.isForMainFrame) {
            isError = true
            fragment.statusLayoutShowLoadingProgress()
        }
    }

    /**
     * HTTP and SSL errors are reported for metrics only and never set isError.
     */
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        WebViewPerformanceHandler.onError(errorResponse.statusCode, errorResponse.reasonPhrase)
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
        WebViewPerformanceHandler.onError(sslError.primaryError, sslError.toString())
        super.onReceivedSslError(webView, sslErrorHandler, sslError)
    }

    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        WebViewPerformanceHandler.onError(errorCode, description)
        super.onReceivedError(webView, errorCode, description, failingUrl)
        isError = true
        fragment.statusLayoutShowLoadingProgress()
    }
}
