/*
 * Shows the region chooser and writes the chosen province and city into the city row as "province
 * city". The row changes only if the dialog invokes the callback.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.SettingItemView
import com.liulishuo.kion.util.dialog.RegionChooseDialogHelper
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class StudentCityClickListener(
    private val fragment: HomeThirdTabFragment
) : View.OnClickListener {
    override fun onClick(v: View) {

        // requireContext and requireView throw if the fragment is detached when the click or the
        // callback runs.
        RegionChooseDialogHelper.showRegionChooseDialog(fragment.requireContext(), true, true) { _, _, cityResp ->
            // 更新视图
            fragment.requireView().findViewById<SettingItemView>(R.id.studentCityView).showRightText("${cityResp.province} ${cityResp.city}")
        }

        ViewClickReporter.reportClick(v)
    }

}
