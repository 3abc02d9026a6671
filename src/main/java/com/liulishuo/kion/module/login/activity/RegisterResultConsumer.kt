/*
 * On a registration-check result, logs a next-step click with result "1"; the received value
 * itself is not inspected.
 */
package com.liulishuo.kion.module.login.activity

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.login.CheckKionRegisterVo

import io.reactivex.functions.Consumer

internal class RegisterResultConsumer(private val activity: LoginActivity) : Consumer<CheckKionRegisterVo> {
    override fun accept(registerVo: CheckKionRegisterVo) {
        activity.umsAction(UmsAction.CLICK_NEXT_STEP, "result" to "1")
    }
}
