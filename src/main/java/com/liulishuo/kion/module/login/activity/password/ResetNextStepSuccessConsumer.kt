/*
 * Logs a successful next-step click on the reset screen with result "1". The check value is not
 * read, so only the click is recorded.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import io.reactivex.functions.Consumer

class ResetNextStepSuccessConsumer(private val activity: ResetLoginPasswordActivity) : Consumer<CheckKionRegisterVo> {
  override fun accept(vo: CheckKionRegisterVo) {
    activity.umsAction(UmsAction.CLICK_NEXT_STEP, "result" to "1")
  }
}
