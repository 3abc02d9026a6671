/*
 * A shared do-nothing TimeVo callback, for countdown steps that need no action.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo

object EmptyTimeVoCallback : Function1<TimeVo, Unit> {
    override fun invoke(it: TimeVo) {
    }
}
