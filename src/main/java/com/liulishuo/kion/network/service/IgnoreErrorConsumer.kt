/*
 * Drops any Throwable, null included; LoginUserPrefetcher passes it as an error callback.
 */
package com.liulishuo.kion.network.service

import io.reactivex.functions.Consumer

/**
 * 忽略错误的Consumer.
 */
object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable?) {
    }
}
