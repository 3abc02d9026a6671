/*
 * On click, reads the eye-protection switch, saves its checked state under KeyEyeProtectEnable and
 * passes the same state to EyeProtectManager for the activity.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.view.View
import android.widget.Switch
import com.liulishuo.kion.R
import com.liulishuo.kion.base.misc.EyeProtectManager
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 护眼模式
 */
class EyeProtectionClickListener(
    private val fragment: HomeThirdTabFragment
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Without an attached activity nothing is saved or applied, though the click is still
        // reported.
        fragment.activity?.let { activity ->
            SpStore.putCommon(
                SPKeyEnum.KeyEyeProtectEnable,
                activity.findViewById<Switch>(R.id.switchEyeProtection).isChecked
            )

            // The switch is looked up again here, so the saved value and the applied value come
            // from the same read-back state.
            EyeProtectManager.setEyeProtectEnabled(activity, activity.findViewById<Switch>(R.id.switchEyeProtection).isChecked)
        }
        ViewClickReporter.reportClick(v)
    }
}
