/*
 * Starts TestRealmActivity from the test menu and reports the clicked view once the launch call
 * returns.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.test.other.child.realm.TestRealmActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RealmClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        TestRealmActivity.start(activity)

        ViewClickReporter.reportClick(v)
    }
}
