/*
 * Runs a previous processor and maps its outcome, success or failure, through transform,
 * delivering the mapped value to d. A Right from transform is rewrapped with result.withValue,
 * while a Left or a thrown exception becomes a failure. The returned composite holds the previous
 * step's cancel function, and callbacks after disposal are skipped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class DisposableAndThenProcessor<A, T, R>(
        private val previous: Processor<A, T>,
        private val transform: (AuthFlow, Either<Throwable, T>) -> Either<Throwable, R>
) : Processor<A, R>() {

    override fun invoke(a: ProcessorSuccess<A>, b: AuthFlow, c: Context, d: (Either<Throwable, ProcessorSuccess<R>>) -> Unit): () -> Unit {
        val disposable = CompositeDisposable()
        // The disposed check stops late results from reaching d once the caller has cancelled.
        val aOrDispose = previous(a, b, c) { result ->
            if (!disposable.isDisposed) {
                // an exception thrown by the transform becomes a Left
                val attempt: Either<Throwable, Either<Throwable, R>> = try {
                    // For example, a Right holding a ProcessorSuccess becomes Right of its result
                    // field; a Left reaches transform unchanged.
                    val input: Either<Throwable, T> = when (result) {
                        is Right -> Right(result.value.result)
                        is Left -> result
                    }
                    Right(transform(b, input))
                } catch (t: Throwable) {
                    Left(t)
                }
                // A Left from either source, the catch or transform itself, is passed on
                // unchanged; a Right yields transform's own Either.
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
        // Returning the composite lets one cancel call reach the previous step too.
        disposable.addOrDispose(aOrDispose)
        return disposable
    }
}
