/*
 * Runs a delegate processor and feeds its outcome through a transform while keeping cancellation
 * intact: the transform's result is put back onto the delegate's success and handed to the
 * callback, and the returned handle cancels the delegate.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class DisposableProcessor<A, T, R>(
    private val delegate: Processor<A, T>,
    private val transform: (AuthContext, Either<Throwable, T>) -> Either<Throwable, R>
) : Processor<A, R>() {
    override fun invoke(
        success: ProcessorSuccess<A>,
        context: AuthContext,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit {
        val disposables = CompositeDisposable()
        val d = delegate(success, context, android) {
            // Once the returned handle is disposed, late results from the delegate are dropped and
            // the callback never fires.
            if (!disposables.isDisposed) {
                val transformed = try {
                    Right(
                        transform(
                            context,
                            when (it) {
                                is Right -> Right(it.value.result)
                                is Left -> it
                            }
                        )
                    )
                } catch (e: Throwable) {
                    // A throwing transform becomes a Left, so the callback still gets one outcome
                    // instead of the exception escaping the delegate.
                    Left(e)
                }
                // unwrap the caught result, then attach the new value to the original success
                val result = when (transformed) {
                    is Left -> transformed
                    is Right -> transformed.value
                }
                callback(
                    when (result) {
                        is Left -> result
                        is Right -> it.withValue(result.value)
                    }
                )
            }
        }
        // Registering the delegate's handle means that disposing the returned composite also
        // cancels the delegate.
        disposables.addOrDispose(d)
        return disposables
    }
}
