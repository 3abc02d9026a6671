/*
 * Bridges a Kotlin error callback to an RxJava Consumer, passing each throwable on unchanged.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

class RedoErrorConsumer(
    private val errorBlock: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        errorBlock(it)
    }
}
