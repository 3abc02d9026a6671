/*
 * On a click, opens the level tips dialog in the toolbar's context with the booster tip title and
 * text for the has-level screen, then reports the click.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class HasLevelTipClickListener(private val toolbar: ToolbarLayout, private val activity: BoosterHasLevelActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        DialogUtil.showLevelTipsDialog(toolbar.context,
                activity.getString(R.string.booster_tip_title),
                activity.getString(R.string.booster_tip_text))
        ViewClickReporter.reportClick(v)
    }
}
