/*
 * Routes the web view's file-picker requests to WebViewFragment: the callback is stored on the
 * fragment, the fragment opens its chooser, and the fragment later completes the stored callback.
 */
package com.liulishuo.kion.module.web.fragment

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class FileChooserChromeClient(private val fragment: WebViewFragment) : WebChromeClient() {
    override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
    ): Boolean {
        fragment.uploadMessageAboveL = filePathCallback
        fragment.openImageChooserActivity()
        // Returning true claims the request, so the stored callback waits for the fragment.
        return true
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        super.openFileChooser(uploadMsg, acceptType, capture)
        fragment.uploadMessage = uploadMsg
        fragment.openImageChooserActivity()
    }
}
