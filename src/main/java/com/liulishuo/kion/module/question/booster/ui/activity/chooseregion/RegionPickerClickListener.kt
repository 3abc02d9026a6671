/*
 * Opens the region-choice dialog with the activity's stored picker indices preselected. When the
 * user confirms, it writes the chosen indices and city back into the activity, shows the chosen
 * province and city, and reveals the tip and the confirm button. It also sets newSelect, so that
 * ConfirmClickListener saves the city before navigating.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.chooseregion

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import com.liulishuo.kion.util.dialog.RegionChooseDialogHelper
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RegionPickerClickListener(
    private val activity: BoosterChooseRegionActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        RegionChooseDialogHelper.showRegionChooseDialog(
            context = activity,
            isCanceledOnTouchOutside = true,
            updateProfile = false,
            selectedOpt1 = activity.selectedOpt1,
            selectedOpt2 = activity.selectedOpt2,
            doneBlock = callback@{ newOpt1: Int, newOpt2: Int, cityResp: BoosterExamCitiesResp.DataResp.CityResp ->
                activity.selectedOpt1 = newOpt1
                activity.selectedOpt2 = newOpt2
                // The two indices are stored so the next dialog opens on this choice. The city
                // object is what ConfirmClickListener later sends as the city code.
                activity.selectCityResp = cityResp

                activity.findViewById<SuperTextView>(R.id.tvRegion).text =
                        "${cityResp.province}·${cityResp.city}"
                activity.findViewById<AppCompatTextView>(R.id.tvTip).visibility = View.VISIBLE
                activity.findViewById<SuperTextView>(R.id.stvConform).run {
                    visibility = View.VISIBLE
                    // The label depends on where the screen leads next. PreTest gets the
                    // start-test wording, and every other value gets the plain confirm label.
                    text = when (activity.toNextPageEnum) {
                        BoosterChooseRegionActivity.ToNextPageEnum.PreTest -> "选好了，开始测试"
                        else -> "确认"
                    }
                }

                // This is set after the views are updated. From now on a confirm click saves this
                // city instead of navigating straight away.
                activity.newSelect = true
            }
        )
        ViewClickReporter.reportClick(v)
    }
}
