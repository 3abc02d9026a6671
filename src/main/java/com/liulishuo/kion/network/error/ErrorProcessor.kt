/*
 * Holds no state; each call returns the transformer from ErrorHandlers.errorHandler, which callers
 * apply with compose after the unwrap step.
 */
package com.liulishuo.kion.network.error

import io.reactivex.SingleTransformer

/**
 * The last step of every service call: the message of a failed call is shown to the user, and the
 * error still reaches the subscriber.
 */
object ErrorProcessor {

    fun <T> processGlobalError(): SingleTransformer<T, T> = ErrorHandlers.errorHandler()
}
