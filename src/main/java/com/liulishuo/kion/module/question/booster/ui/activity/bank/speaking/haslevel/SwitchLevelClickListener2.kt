/*
 * Hands the clicked level back to the caller with result code 101 and closes the adapter's
 * activity, but only when handled is false; the click is reported either way.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.content.Intent
import android.view.View
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class SwitchLevelClickListener2(private val adapter: BoosterSwitchLevelActivity.SwitchLevelAdapter, private val handled: Boolean, private val level: ShsebpInfoResp.Categories.Levels) : View.OnClickListener {

    override fun onClick(v: View) {
        if(handled) {

        } else {
            val data = Intent().apply {
                putExtra("LEVEL_NAME", level.level)
            }

            adapter.activity.setResult(101, data)
            adapter.activity.finish()
        }
        ViewClickReporter.reportClick(v)
    }

}
