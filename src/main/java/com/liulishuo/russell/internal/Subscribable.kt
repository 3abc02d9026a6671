package com.liulishuo.russell.internal

/**
 * A push-style source of T values; holders keep the returned function so they can detach the
 * callback later.
 */
interface Subscribable<T> {

    /**
     * Subscribes the given callback and returns a function that disposes the subscription.
     */
    fun subscribe(callback: (T) -> Unit): () -> Unit
}
