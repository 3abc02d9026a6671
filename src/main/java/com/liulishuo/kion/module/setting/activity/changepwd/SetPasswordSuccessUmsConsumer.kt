/*
 * Records a successful set-password attempt as a next-step click analytics event with result "1".
 * This pairs with the failure consumer's "0".
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.russell.SetPassword
import io.reactivex.functions.Consumer

class SetPasswordSuccessUmsConsumer(private val handler: InitViewHandler) : Consumer<SetPassword.Response> {

    override fun accept(t: SetPassword.Response) {
        handler.activity.umsAction(UmsAction.CLICK_NEXT_STEP, "result" to "1")
    }
}
