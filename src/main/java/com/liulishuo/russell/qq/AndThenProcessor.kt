/*
 * Chains a processor with a result-mapping step: the outer processor runs first, and its success
 * or failure goes to a function that may map it, recover from it or fail it. The outer result is
 * rewrapped around the new value, an exception from the function becomes a failure, and the
 * returned disposable cancels the outer call.
 */
package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.withValue

/**
 * Runs [outer], then passes its result through [transform].
 */
internal class AndThenProcessor<A, T, R>(
    private val outer: Processor<A, T>,
    private val transform: (
        authContext: AuthContext,
        outerResult: Either<Throwable, T>
    ) -> Either<Throwable, R>
) : Processor<A, R>() {

    override fun invoke(
        p1: ProcessorSuccess<A>,
        p2: AuthContext,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        // Results that arrive after disposal are dropped, so the callback never fires once the
        // chain is cancelled.
        disposable.addOrDispose(outer.invoke(p1, p2, context) { inner ->
            if (disposable.isDisposed) return@invoke
            val transformed: Either<Throwable, Either<Throwable, R>> = try {
                val outerResult: Either<Throwable, T> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                // Outer failures reach transform as well, so it can recover from them. A throw
                // here is caught below and becomes a Left.
                Right(transform(p2, outerResult))
            } catch (e: Throwable) {
                Left(e)
            }
            val flattened: Either<Throwable, R> = when (transformed) {
                is Left -> transformed
                is Right -> transformed.value
            }
            // A Right is rewrapped with withValue on inner, the outer call's own result, rather
            // than building a fresh success.
            val newResult = when (flattened) {
                is Left -> flattened
                is Right -> inner.withValue(flattened.value)
            }
            callback(newResult)
        })
        return disposable
    }
}
