/*
 * Singleton (Boolean) -> Unit callback whose invoke ignores the flag and does nothing.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp

internal object BeiJingOqpStartAudioBooleanCallback6: (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // do nothing
    }

}
