/*
 * Adapts a Kotlin error callback to RxJava's Consumer, forwarding every throwable unchanged.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

class GenericErrorConsumer(
    private val errorBlock: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        errorBlock(it)
    }
}
