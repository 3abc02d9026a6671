package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.emptyDisposable

class ExceptionProcessorFactory(private val exceptionSupplier: () -> Throwable): Processor() {
    override fun invoke(p1: ProcessorSuccess<*>, p2: AuthFlow, p3: Context, p4: (Either<Throwable, ProcessorSuccess<*>>) -> Unit): () -> Unit {
        // Fails at once through p4, and each run gets a new exception with the incoming
        // descriptors.
        p4(Left(ProcessorException.wrapCause(exceptionSupplier(), p1.descriptors)))
        // Nothing runs after reporting, so there is nothing to cancel.
        return emptyDisposable()
    }

}
