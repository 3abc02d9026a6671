/*
 * On a failed next step of the setting screen, hides loading first and then logs the click with
 * the false flag.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys
import io.reactivex.functions.Consumer

class SettingNextStepErrorConsumer(private val activity: SettingLoginPasswordActivity) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    activity.hideLoading()
    activity.umsAction(UmsAction.CLICK_NEXT_STEP, "result" to UmsKeys.toFlag(false))
  }
}
