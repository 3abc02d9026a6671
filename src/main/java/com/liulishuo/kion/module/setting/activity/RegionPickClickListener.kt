/*
 * Opens the region picker set to the activity's last chosen options. When the user picks a region,
 * it stores those options and the city code, shows "province·city" in black in tvRegion, and sets
 * skuOk to true.
 */
package com.liulishuo.kion.module.setting.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.util.dialog.RegionChooseDialogHelper
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RegionPickClickListener(private val activity: ActiveCardActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Passing in the stored selections reopens the picker at the previous choice instead of at
        // its default.
        RegionChooseDialogHelper.showRegionChooseDialog(
                activity, true, false, activity.selectedOpt1, activity.selectedOpt2
        ) { opt1, opt2, cityResp ->
            activity.selectedOpt1 = opt1
            activity.selectedOpt2 = opt2
            activity.findViewById<SuperTextView>(ViewIds.tvRegion).apply {
                text = "${cityResp.province}·${cityResp.city}"
                setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack))
            }
            activity.chosenCityCode = cityResp.cityCode
            activity.skuOk = true
        }
        // The click is reported right away, before the user has picked anything.
        ViewClickReporter.reportClick(v)
    }
}
