/*
 * Hands each result to a side-effect function g, then returns that same result unchanged.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

class ResultTapper<R, T>(
        private val g: (Either<Throwable, R>) -> Unit
) : (Either<Throwable, R>) -> Either<Throwable, R> {
    override fun invoke(it: Either<Throwable, R>): Either<Throwable, R> {
        g(it)
        // If g throws, nothing is returned.
        return it
    }
}
