/*
 * Switches the old-password field between hidden and visible text. Each click flips the eye icon's
 * selected state, applies that state as the password visibility, and reports the click.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.liulishuo.kion.R
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class OldPwdEyesClickListener(private val activity: ChangePwdByOldActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val eyes = activity.findViewById<ImageView>(R.id.ivOldPwdEyes)
        // The selected flag is the only record of visibility, and it is read back after the flip.
        // For example, a selected icon becomes unselected and the password is hidden again.
        activity.findViewById<ImageView>(R.id.ivOldPwdEyes).isSelected = !eyes.isSelected
        ViewUtils.setPasswordVisible(activity.findViewById<AppCompatEditText>(R.id.etOldPwd), activity.findViewById<ImageView>(R.id.ivOldPwdEyes).isSelected)
        ViewClickReporter.reportClick(view)
    }
}
