/*
 * Routes file-picker requests to WebViewUploadFileFragment. It stores the multi-URI or single-URI
 * callback on the fragment, then opens its chooser, and the fragment's activity result completes
 * whichever callback is set.
 */
package com.liulishuo.kion.module.web.fragment

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class UploadFileChromeClient(private val fragment: WebViewUploadFileFragment) : WebChromeClient() {
    override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
    ): Boolean {
        fragment.uploadMessageAboveL = filePathCallback
        fragment.openImageChooserActivity()
        return true
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        super.openFileChooser(uploadMsg, acceptType, capture)
        // This is the legacy single-URI path; onActivityResult serves it only when no multi-URI
        // callback is pending.
        fragment.uploadMessage = uploadMsg
        fragment.openImageChooserActivity()
    }
}
