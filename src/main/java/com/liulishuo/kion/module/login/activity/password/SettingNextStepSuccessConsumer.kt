/*
 * Logs a successful next step on the setting screen with UmsKeys.toFlag(true), where the reset
 * screen writes "1" directly. The check value is unused.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys
import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import io.reactivex.functions.Consumer

class SettingNextStepSuccessConsumer(private val activity: SettingLoginPasswordActivity) : Consumer<CheckKionRegisterVo> {
  override fun accept(vo: CheckKionRegisterVo) {
    activity.umsAction(UmsAction.CLICK_NEXT_STEP, "result" to UmsKeys.toFlag(true))
  }
}
