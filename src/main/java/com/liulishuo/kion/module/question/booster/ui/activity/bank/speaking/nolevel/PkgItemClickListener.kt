/*
 * Handles a tap on a package item. It marks the view as selected, opens the detail screen with the
 * package title, the activity's shsebpId and the package id, and then reports the click.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.view.View
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import kotlin.jvm.internal.Ref

internal class PkgItemClickListener(
    private val pkg: ShsebpInfoResp.Categories.Levels.Pkgs,
    private val activity: BoosterNoLevelActivity,
    private val levelIndex: Int,
    private val levelSelected: Ref.IntRef,
    private val pkgIndex: Int,
    private val pkgSelected: Ref.IntRef): View.OnClickListener {

    override fun onClick(v: View) {
        // The view is marked as selected before navigation, and nothing in this listener clears
        // it.
        v.isSelected = true

        BoosterNoLevelDetailActivity.start(activity, pkg.title, activity.shsebpId, pkg.id)

        ViewClickReporter.reportClick(v)
    }
}
