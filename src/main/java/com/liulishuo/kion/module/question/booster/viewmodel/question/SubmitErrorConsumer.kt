/*
 * Adapts a Kotlin error callback into an RxJava Consumer, forwarding each throwable untouched.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

class SubmitErrorConsumer(
    private val errorBlock: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        errorBlock(it)
    }
}
