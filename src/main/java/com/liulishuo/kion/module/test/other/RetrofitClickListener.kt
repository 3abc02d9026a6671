/*
 * Starts TestRetrofitActivity from TestOtherActivity and reports the clicked view after the launch
 * call.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.test.other.child.retrofit.TestRetrofitActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RetrofitClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        TestRetrofitActivity.start(activity)

        ViewClickReporter.reportClick(v)
    }
}
