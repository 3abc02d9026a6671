/*
 * Composes a processor with a function applied to its outcome, giving a processor with a new
 * result type. The previous step's result, success or failure, is unwrapped and given to
 * transform. Any exception from transform is turned into a failure, and a success is rewrapped
 * through result.withValue. The returned composite also holds the previous step's cancel function,
 * and no result is delivered once it has been disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class AndThenProcessor3<A, T, R>(
        private val previous: Processor<A, T>,
        private val transform: (AuthFlow, Either<Throwable, T>) -> Either<Throwable, R>
) : Processor<A, R>() {

    override fun invoke(a: ProcessorSuccess<A>, b: AuthFlow, c: Context, d: (Either<Throwable, ProcessorSuccess<R>>) -> Unit): () -> Unit {
        val disposable = CompositeDisposable()

        // Results that arrive after disposal are dropped, so d is never called for a cancelled
        // flow.
        val aOrDispose = previous(a, b, c) { result ->
            if (!disposable.isDisposed) {
                // an exception thrown by the transform becomes a Left
                val attempt: Either<Throwable, Either<Throwable, R>> = try {
                    // A Right carrying a ProcessorSuccess is unwrapped to its result field; a Left
                    // is passed on as is, so transform can also map or recover failures.
                    val input: Either<Throwable, T> = when (result) {
                        is Right -> Right(result.value.result)
                        is Left -> result
                    }
                    Right(transform(b, input))
                } catch (t: Throwable) {
                    Left(t)
                }
                // Flattens the nested Either: a thrown exception and a Left returned by transform
                // both end up as a single Left.
                val transformed: Either<Throwable, R> = when (attempt) {
                    is Left -> attempt
                    is Right -> attempt.value
                }
                val output = when (transformed) {
                    is Left -> transformed
                    is Right -> result.withValue(transformed.value)
                }
                d(output)
            }
        }
        // The previous step's cancel function goes into the composite, which is then returned as
        // this step's cancel function.
        disposable.addOrDispose(aOrDispose)
        return disposable
    }
}
