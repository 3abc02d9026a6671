/*
 * Time action that ignores its TimeVo argument and does nothing.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo

object NoOpTimeAction : (TimeVo) -> Unit {
    override fun invoke(p1: TimeVo) {

    }
}
