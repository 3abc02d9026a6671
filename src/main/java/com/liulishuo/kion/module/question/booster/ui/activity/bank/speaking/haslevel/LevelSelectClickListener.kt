/*
 * Picks a level on the all-level screen: marks the clicked view selected, returns the level name
 * under the LEVEL_NAME extra with result code 101, and closes the screen.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.content.Intent
import android.view.View
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class LevelSelectClickListener(private val level: ShsebpInfoResp.Categories.Levels, private val activity: BoosterAllLevelActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.isSelected = true
        val intent = Intent()
        intent.putExtra("LEVEL_NAME", level.level)
        activity.setResult(101, intent)
        activity.finish()

        ViewClickReporter.reportClick(v)
    }
}
