/*
 * Builds a processor that fails at once. It calls the callback with a fresh supplied exception,
 * wrapped with the input's descriptors, and returns an empty disposable since no work is pending.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.emptyDisposable

class ExceptionProcessorFactory<T, R>(private val exceptionSupplier: () -> Throwable): Processor<T, R>() {
    override fun invoke(p1: ProcessorSuccess<T>, p2: AuthFlow, p3: Context, p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit): () -> Unit {
        p4(Left(ProcessorException.wrapException(exceptionSupplier(), p1.descriptors)))
        return emptyDisposable()
    }

}
