/*
 * Shows the level tips dialog, using the toolbar layout's context and the title and text strings
 * from the activity's resources, then reports the click.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class TipDialogClickListener(private val layout: ToolbarLayout, private val activity: BoosterSwitchLevelActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        DialogUtil.showLevelTipsDialog(layout.context, activity.getString(R.string.booster_tip_title), activity.getString(R.string.booster_tip_text))

        ViewClickReporter.reportClick(v)
    }
}
