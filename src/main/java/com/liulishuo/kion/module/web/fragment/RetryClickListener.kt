/*
 * On retry, the status layout switches to loading and the web view reloads. The layout is looked
 * up in the fragment's view each time, so that view must exist.
 */
package com.liulishuo.kion.module.web.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.customview.statusview.MultiStatusLayout
import com.liulishuo.kion.customview.statusview.some.MultiStatusListener
import com.liulishuo.kion.module.web.webview.SimpleX5WebView

class RetryClickListener(private val webView: SimpleX5WebView, private val fragment: WebViewFragment) : MultiStatusListener.SimpleMultiStatusListener() {

    override fun onRetry() {
        fragment.view!!.findViewById<MultiStatusLayout>(
                R.id.multiStatusLayout).showLoading()
        webView.reload()
    }
}
