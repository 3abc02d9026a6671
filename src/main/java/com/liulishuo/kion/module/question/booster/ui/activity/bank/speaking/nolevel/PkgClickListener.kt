/*
 * Opens BoosterNoLevelDetailActivity for one package. It passes the package title, the host
 * activity's shsebpId and the package id, and then reports the click to ViewClickReporter.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.view.View
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 点击题包格子打开题包详情。格子的宽高由 activity 排版时算好，这里只随点击带过来。
 */
internal class PkgClickListener(
    private val pkg: ShsebpInfoResp.Categories.Levels.Pkgs,
    private val activity: BoosterNoLevelActivity,
    private val columnWidth: Int,
    private val startHeight: Int,
    private val textWidth: Int,
    private val endHeight: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The detail screen is started before the click is reported, and both use the same package
        // and view.
        BoosterNoLevelDetailActivity.start(activity, pkg.title, activity.shsebpId, pkg.id)
        ViewClickReporter.reportClick(v)
    }
}
