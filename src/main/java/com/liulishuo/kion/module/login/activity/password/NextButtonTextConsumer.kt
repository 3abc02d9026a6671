/*
 * Sets the next button label on SettingLoginPasswordActivity from the registration check, using
 * the first label when isKionUser is true and the second otherwise.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import io.reactivex.functions.Consumer

class NextButtonTextConsumer(private val activity: SettingLoginPasswordActivity) : Consumer<CheckKionRegisterVo> {
  override fun accept(vo: CheckKionRegisterVo) {
    activity.nextButton().text = if (vo.isKionUser) {
      "进入来言英语"
    } else {
      "下一步"
    }
  }
}
