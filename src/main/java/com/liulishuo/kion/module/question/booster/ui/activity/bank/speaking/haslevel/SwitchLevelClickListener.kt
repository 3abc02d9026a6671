/*
 * Clicking opens the level switch screen with the activity's current level name and category, then
 * reports the click.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SwitchLevelClickListener(private val activity: BoosterBankSpeakingCategoryHasLevelActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        BoosterSwitchLevelActivity.launch(activity, activity.currentLevelName, activity.category)
        ViewClickReporter.reportClick(v)
    }
}
