/*
 * Runs the outer processor and lets transform map its outcome, or recover from it, within the auth
 * context. The transformed outcome is forwarded to the caller's callback. The outer cleanup is
 * held in a composite that is returned as this processor's cleanup, and results that arrive once
 * it is disposed are ignored.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Runs [outer] and hands its result, or its failure, to [transform] with the auth context.
 */
class ScopedChainedProcessor<T, R, A>(
        private val outer: Processor<T, R>, private val transform: AuthContext.(Either<Throwable, R>) -> Either<Throwable, A>) :
        Processor<T, A>() {

    override fun invoke(
            success: ProcessorSuccess<T>,
            context: AuthContext,
            android: Context,
            callback: (Either<Throwable, ProcessorSuccess<A>>
            ) -> Unit): () -> Unit {

        val disposable = CompositeDisposable()

        disposable.addOrDispose(
                outer(success, context, android, { inner: Either<Throwable, ProcessorSuccess<R>> ->
                    if (!disposable.isDisposed) {
                        val result: Either<Throwable, Either<Throwable, A>> = try {
                            // A failure from outer reaches transform unchanged, so transform may
                            // turn it into a Right and recover.
                            val input: Either<Throwable, R> = when (inner) {
                                is Right -> Right(inner.value.result)
                                is Left -> inner
                            }
                            Right(transform(context, input))
                        } catch (error: Throwable) {
                            // Catching Throwable reports an exception from transform as a Left
                            // instead of letting it propagate.
                            Left(error)
                        }
                        val transformed: Either<Throwable, A> = when (result) {
                            is Left -> result
                            is Right -> result.value
                        }
                        // On success, the new value is attached by calling withValue on inner, the
                        // outer processor's result.
                        val finalResult: Either<Throwable, ProcessorSuccess<A>> = when (transformed) {
                            is Left -> transformed
                            is Right -> inner.withValue(transformed.value)
                        }
                        callback(finalResult)
                    }
                })
        )

        return disposable
    }
}
