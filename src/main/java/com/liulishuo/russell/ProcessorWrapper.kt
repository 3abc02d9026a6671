/*
 * Wraps a processor by forwarding every call, with all four arguments unchanged, to the source,
 * which it also exposes as processor.
 */
package com.liulishuo.russell

/**
 * The internal constructor means only code in this module can create a wrapper.
 */
class ProcessorWrapper<A, B> internal constructor(private val source: Processor<A, B>) : Processor<A, B>(), WithProcessor<A, B> {
  override val processor: Processor<A, B> = source

  override fun invoke(p1: ProcessorSuccess<A>, p2: AuthContext, p3: android.content.Context, p4: (com.liulishuo.russell.internal.Either<Throwable, ProcessorSuccess<B>>) -> Unit) =
    source(p1, p2, p3, p4)
}
