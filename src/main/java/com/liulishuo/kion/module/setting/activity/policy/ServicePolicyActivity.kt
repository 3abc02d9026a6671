/*
 * Shows the service agreement: initView fetches its text as a String through PrivacyPolicyManager,
 * moves delivery to the main thread and hands it to ServicePolicyContentConsumer, which loads it
 * into the web view.
 */
package com.liulishuo.kion.module.setting.activity.policy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.util.PrivacyPolicyManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ServicePolicyActivity : BasePolicyActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ServicePolicyActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The main-thread switch matters because the consumer calls into a view.
        val disposable: Disposable = PrivacyPolicyManager.getServicePolicy()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServicePolicyContentConsumer(this))//加载内容
        // The subscription is kept in compositeDisposable rather than left unreferenced.
        compositeDisposable.add(disposable)
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_USER_AGREEMENT
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

}
