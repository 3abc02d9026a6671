/*
 * Logs a failed next-step click on the reset screen with result "0"; it does not hide loading.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import io.reactivex.functions.Consumer

class ResetNextStepErrorConsumer(private val activity: ResetLoginPasswordActivity) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    activity.umsAction(UmsAction.CLICK_NEXT_STEP, "result" to "0")
  }
}
