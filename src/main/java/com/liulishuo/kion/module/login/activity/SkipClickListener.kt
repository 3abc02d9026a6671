/*
 * Handles the skip button on the class-code screen: it calls navigateToMain, which does nothing
 * without a signed-in user, then reports the click.
 */
package com.liulishuo.kion.module.login.activity

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class SkipClickListener internal constructor(private val activity: JoinKlassCodeActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.navigateToMain()
        ViewClickReporter.reportClick(v)
    }
}
