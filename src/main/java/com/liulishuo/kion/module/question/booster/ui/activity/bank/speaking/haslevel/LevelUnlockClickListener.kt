/*
 * Returns this activity's level to the caller under the LEVEL_NAME extra with result code 101,
 * closes the activity, then reports the click.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.content.Intent
import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class LevelUnlockClickListener(private val activity: BoosterLevelUnlockActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val data = Intent().apply {
            putExtra("LEVEL_NAME", activity.level)
        }

        activity.setResult(101, data)
        activity.finish()
        ViewClickReporter.reportClick(v)
    }
}
