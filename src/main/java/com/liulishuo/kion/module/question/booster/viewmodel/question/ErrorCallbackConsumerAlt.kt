/*
 * Error consumer that hands each Throwable it gets directly to the supplied block.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

internal class ErrorCallbackConsumerAlt(private val errorBlock: (Throwable) -> Unit) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        errorBlock(e)
    }
}
