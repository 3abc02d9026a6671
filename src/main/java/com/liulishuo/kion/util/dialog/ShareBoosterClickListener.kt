/*
 * Positive-button handler for the unlock guide dialog. It dismisses the dialog first, so any
 * dismiss listener runs, then tracks the click with the guide level's action and page names and
 * the params map the dialog built. Finally it opens ShareBoosterAITeacherActivity with the current
 * exam city code, an empty string when none is set.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelEnum
import com.liulishuo.kion.module.home.activity.ShareBoosterAITeacherActivity
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 点击分享弹窗
 */
internal class ShareBoosterClickListener(
    private val dialog: Dialog,
    private val level: BankListenCategoryLevelEnum,
    private val params: MutableMap<String, String>,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()

        UmsManager.trackAction(level.umsActionClick, params, level.umsPage)
        val cityCode = UserSession.getExamCityCode()
        ShareBoosterAITeacherActivity.start(context, cityCode.orEmpty())
        ViewClickReporter.reportClick(v)
    }
}
