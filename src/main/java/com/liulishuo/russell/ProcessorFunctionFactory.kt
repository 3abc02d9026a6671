package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

 class ProcessorFunctionFactory(private val factory: (ProcessorSuccess<*>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit): Processor() {
    /**
     * Delegates entirely, so the factory must call p4 and return its own disposer.
     */
    override fun invoke(p1: ProcessorSuccess<*>, p2: AuthFlow, p3: Context, p4: (Either<Throwable, ProcessorSuccess<*>>) -> Unit): () -> Unit = factory(p1, p2, p3, p4)

}
