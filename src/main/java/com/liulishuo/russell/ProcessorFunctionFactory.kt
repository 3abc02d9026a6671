/*
 * Adapts a plain function into a Processor. Each call forwards its four arguments to factory and
 * returns factory's cancel handle as it is.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

 class ProcessorFunctionFactory<T, R>(private val factory: (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit): Processor<T, R>() {
    override fun invoke(p1: ProcessorSuccess<T>, p2: AuthFlow, p3: Context, p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit): () -> Unit = factory(p1, p2, p3, p4)

}
