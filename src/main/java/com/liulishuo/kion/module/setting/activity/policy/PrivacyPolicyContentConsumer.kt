/*
 * Loads the HTML of a fetched privacy policy into the web view of the hosting activity.
 */
package com.liulishuo.kion.module.setting.activity.policy

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.module.web.webview.SimpleX5WebView
import io.reactivex.functions.Consumer

class PrivacyPolicyContentConsumer(private val activity: PrivacyPolicyActivity):Consumer<CheckPrivacyPolicyVo>{
    override fun accept(t: CheckPrivacyPolicyVo) {
        // Both content levels are nullable, and if either is null nothing is loaded, so the web
        // view keeps its current page.
        t.content?.content?.apply {
            activity.findViewById<SimpleX5WebView>(ViewIds.id.webView)
                    .loadData(this, activity.mimeType, activity.encoding)
        }
    }
}
