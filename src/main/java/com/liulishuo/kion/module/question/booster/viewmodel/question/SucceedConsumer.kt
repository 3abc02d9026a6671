/*
 * Adapts a Kotlin callback to an RxJava Consumer, so each further-learn submit response received
 * is handed straight to that callback, unchanged and unfiltered.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerResp
import io.reactivex.functions.Consumer

internal class SucceedConsumer constructor(private val succeedBlock: (response: BoosterListeningFurtherLearnSubmitAnswerResp) -> Unit) : Consumer<BoosterListeningFurtherLearnSubmitAnswerResp> {
    override fun accept(response: BoosterListeningFurtherLearnSubmitAnswerResp) {
        succeedBlock.invoke(response)
    }
}
