/*
 * Shows the privacy policy. initView fetches it from PolicyRepository, switches to the main thread
 * and loads the nested content string into the webView, using the inherited mimeType and encoding.
 */
package com.liulishuo.kion.activity.setting.policy

import android.content.Context
import android.content.Intent
import android.webkit.WebView

import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.util.PolicyRepository

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 隐私政策
 */
class PrivacyPolicyActivity : BasePolicyActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
        }
    }

    override fun parseIntent(intent: Intent) {
        //no op
    }

    override fun initView() {
        compositeDisposable().add(PolicyRepository.instance.fetchPrivacyPolicy()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { privacy ->
                    privacy.content?.let {
                        // The page loads only when both the outer content and its inner content
                        // are non-null; otherwise the WebView stays unchanged.
                        it.content?.let {
                            findViewById<WebView>(R.id.webView).loadData(it, mimeType, encoding)
                        }
                    }
                })
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_PRIVACY
}
