/*
 * Wraps a Kotlin lambda as an RxJava Consumer, so each stream error reaches it unchanged.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

internal class ErrorConsumer constructor(private val errorBlock: (e: Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        errorBlock.invoke(e)
    }
}
