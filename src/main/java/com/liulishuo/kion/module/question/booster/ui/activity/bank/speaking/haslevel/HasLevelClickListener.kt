/*
 * Clicking opens the all-level screen with the activity's current level name and category, then
 * reports the click.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class HasLevelClickListener(private val activity: BoosterHasLevelActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        BoosterAllLevelActivity.start(activity, activity.currentLevelName, activity.category)
        ViewClickReporter.reportClick(v)
    }
}
