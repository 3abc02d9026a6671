/*
 * Errors from the previous step go straight to d. A success is handed to combine together with the
 * same d, so the next step reports directly to the caller. The cancel function that combine
 * returns replaces the composite's state, so disposing the returned composite cancels the next
 * step, not the finished previous one.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

// Runs the previous processor and, on success, starts the processor built from its result.
class RFlatMapProcessor<A, T, R>(
        private val previous: Processor<A, T>,
        private val combine: (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
) : Processor<A, R>() {

    override fun invoke(a: ProcessorSuccess<A>, b: AuthFlow, c: Context, d: (Either<Throwable, ProcessorSuccess<R>>) -> Unit): () -> Unit {
        val disposable = CompositeDisposable()
        val aOrDispose = previous(a, b, c) {
            when (it) {
                is Left -> {
                    // A failure ends the chain here, and combine is never called.
                    val transformed = it.value
                    if (!disposable.isDisposed) {
                        d(Left(transformed))
                    }
                }
                is Right -> {
                    val result = it.value
                    // the next step is only started while the disposable has not been disposed
                    if (disposable.state != CompositeDisposable.Disposed) {
                        synchronized(disposable) {
                            val state = disposable.state
                            if (state != CompositeDisposable.Disposed) {
                                // A state that is not disposed is taken to be a list; any other
                                // value fails this cast.
                                state as List<*>
                                // combine runs while the lock on the composite is held, and its
                                // cancel function becomes the only entry.
                                disposable.state = listOf(combine(result, b, c, d))
                            }
                        }
                    }
                }
            }
        }
        disposable.addOrDispose(aOrDispose)
        return disposable
    }

}
