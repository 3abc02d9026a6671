/*
 * Loads the service policy String, passed whole with no null checks, into the owning activity's
 * web view as UTF-8 HTML, using the base class's settings.
 */
package com.liulishuo.kion.module.setting.activity.policy

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.module.web.webview.SimpleX5WebView
import io.reactivex.functions.Consumer

class ServicePolicyContentConsumer(private val activity: ServicePolicyActivity):Consumer<String>{
    override fun accept(t: String) {
        activity.findViewById<SimpleX5WebView>(ViewIds.id.webView)
                .loadData(t, activity.mimeType, activity.encoding)
    }
}
