/*
 * Shows the newest privacy policy: initView fetches it through PrivacyPolicyManager, moves
 * delivery to the main thread and passes each result to PrivacyPolicyContentConsumer, which loads
 * its HTML into the web view.
 */
package com.liulishuo.kion.module.setting.activity.policy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.util.PrivacyPolicyManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PrivacyPolicyActivity : BasePolicyActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
        }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_PRIVACY
    }

    override fun initView(savedInstanceState: Bundle?) {
        // observeOn is needed because the consumer touches a view, which Android allows only on
        // the main thread.
        val disposable:Disposable =  PrivacyPolicyManager.getNewestPrivacyPolicy2()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PrivacyPolicyContentConsumer(this))//加载内容
        // The subscription is kept in compositeDisposable with the activity's other subscriptions
        // instead of being left unreferenced.
        compositeDisposable.add(disposable)
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

}
