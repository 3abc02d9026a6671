/*
 * Singleton (TimeVo) -> Unit callback; invoke discards the TimeVo and has no side effects.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp

import com.liulishuo.kion.common.timemachine.TimeVo

internal object BeiJingOqpStartAudioTimeVoCallback2: (TimeVo) -> Unit {

    override fun invoke(it: TimeVo) {
        // do nothing
    }
}
