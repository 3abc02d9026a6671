/*
 * Public entry that wraps a subscribe-and-return-disposer function in CallbackFuture.
 */
package com.liulishuo.russell.internal

import java.util.concurrent.Future

fun <T> createFuture(cb: ((Either<Throwable, T>) -> Unit) -> (() -> Unit)): Future<T> =
    CallbackFuture(cb)
