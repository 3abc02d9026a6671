/*
 * Shows the terms of service the same way as the privacy policy, except that fetchServicePolicy
 * emits the page string directly, so it goes into the webView with no null checks.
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
 * 服务条款
 */
class ServicePolicyActivity : BasePolicyActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ServicePolicyActivity::class.java))
        }
    }

    override fun parseIntent(intent: Intent) {
        //no op
    }

    override fun initView() {
        // observeOn moves delivery to the main thread because the WebView must be touched there;
        // the subscription is added to the inherited compositeDisposable().
        compositeDisposable().add(PolicyRepository.instance.fetchServicePolicy()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { content ->
                    findViewById<WebView>(R.id.webView).loadData(content, mimeType, encoding)
                })
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_USER_AGREEMENT
}
