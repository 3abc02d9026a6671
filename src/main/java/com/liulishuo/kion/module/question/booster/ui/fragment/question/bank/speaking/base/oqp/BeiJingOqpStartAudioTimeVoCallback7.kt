/*
 * Module-internal singleton (TimeVo) -> Unit callback whose invoke ignores its argument and does
 * nothing.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp

import com.liulishuo.kion.common.timemachine.TimeVo

internal object BeiJingOqpStartAudioTimeVoCallback7 : (TimeVo) -> Unit {

    override fun invoke(it: TimeVo) {
        // do nothing
    }

}
