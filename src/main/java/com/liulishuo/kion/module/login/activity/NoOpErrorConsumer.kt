package com.liulishuo.kion.module.login.activity

import io.reactivex.functions.Consumer

/**
 * Swallows any error passed to it, leaving the caller's screen unchanged.
 */
object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }

}
