/*
 * Switches the new-password field between hidden and visible text. Each click flips the eye icon's
 * selected state, applies that state as the password visibility, and reports the click.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.liulishuo.kion.R
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class NewPwdEyesClickListener(private val activity: ChangePwdByOldActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val eyes = activity.findViewById<ImageView>(R.id.ivNewPwdEyes)
        // The selected flag is the only record of visibility, and it is read back after the flip.
        // For example, an unselected icon becomes selected and the password is shown.
        activity.findViewById<ImageView>(R.id.ivNewPwdEyes).isSelected = !eyes.isSelected
        ViewUtils.setPasswordVisible(activity.findViewById<AppCompatEditText>(R.id.etNewPwd), activity.findViewById<ImageView>(R.id.ivNewPwdEyes).isSelected)
        ViewClickReporter.reportClick(view)
    }
}
