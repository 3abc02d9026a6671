/*
 * Logs CLICK_NEXT_STEP with result=1 through the activity on a login error; the throwable isn't
 * used.
 */
package com.liulishuo.kion.module.login.activity

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import io.reactivex.functions.Consumer

class LoginErrorConsumer(private val activity: LoginActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        activity.umsAction(UmsAction.CLICK_NEXT_STEP, "result" to "1")
    }

}
