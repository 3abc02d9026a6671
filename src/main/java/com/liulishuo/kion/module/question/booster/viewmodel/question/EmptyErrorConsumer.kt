/*
 * Shared error handler that lets a subscription end on error with no reaction at all.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

object EmptyErrorConsumer : Consumer<Throwable> {
    // Errors are ignored
    override fun accept(t: Throwable) {

    }
}
