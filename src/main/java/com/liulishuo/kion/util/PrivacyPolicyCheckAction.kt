/*
 * Fetches the newest privacy policy, switches to the main thread, and hands the result to
 * PrivacyPolicyDialogConsumer, which takes its context from this action.
 */
package com.liulishuo.kion.util

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action

/** 触发检查政策 */
internal class PrivacyPolicyCheckAction(internal val context: Context) : Action {

    override fun run() {
        PrivacyPolicyManager.getNewestPrivacyPolicy2()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PrivacyPolicyDialogConsumer(this))
    }
}
