/*
 * Consumer that passes every received Throwable as is to the errorBlock it was built with.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

internal class ErrorCallbackConsumerSecond(private val errorBlock: (Throwable) -> Unit): Consumer<Throwable> {


    override fun accept(e: Throwable) {
        errorBlock(e)
    }
}
