/*
 * Toggles password visibility on the base password screen. The see-password view's selected state
 * holds the setting. It is flipped first, then applied to the input, logged with its flag, and
 * reported as a click.
 */
package com.liulishuo.kion.module.login.activity.password

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class SeePasswordClickListener(private val activity: BaseSetLoginPasswordActivity) : View.OnClickListener {
  override fun onClick(view: View?) {
    // Flipping first means every following line reads the new state. For example, false becomes
    // true, so the password shows and the flag for true is logged.
    activity.seePasswordView.isSelected = !activity.seePasswordView.isSelected
    ViewUtils.setPasswordVisible(activity.passwordInput(), activity.seePasswordView.isSelected)
    activity.umsAction(UmsAction.CLICK_SEE_PASSWORD, "result" to UmsKeys.toFlag(activity.seePasswordView.isSelected))
    ViewClickReporter.reportClick(view)
  }
}
