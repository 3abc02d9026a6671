/*
 * Ignores a booster submit-answer response. As a singleton function object, it can be passed
 * wherever such a callback is expected.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.dmcqp

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp

internal object SingleChoiceTextLayoutResponseHandler : (BoosterSubmitAnswerResp) -> Unit {
    override fun invoke(resp: BoosterSubmitAnswerResp) {
        // do nothing
    }
}
