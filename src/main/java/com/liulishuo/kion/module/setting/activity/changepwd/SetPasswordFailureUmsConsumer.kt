/*
 * Records a failed set-password attempt as a next-step click analytics event with result "0".
 * Nothing else is done with the error.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import io.reactivex.functions.Consumer

class SetPasswordFailureUmsConsumer(private val handler: InitViewHandler) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        handler.activity.umsAction(UmsAction.CLICK_NEXT_STEP, "result" to "0")
    }
}
