/*
 * Consumer that forwards any error it receives, unchanged, to the given callback.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

internal class ErrorCallbackConsumer(private val errorBlock: (Throwable) -> Unit) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        errorBlock(e)
    }
}
