/*
 * Wraps a three-level curried processor as a ChainStage built on the two-level ChainedGenericApi
 * passed as chained, and forwards the final R to the optional callback through onResult.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.RespondProcessor
import com.liulishuo.russell.internal.Either

/**
 * outerCallback takes the first level's result and innerCallback the second's, matching the
 * Processor types each one receives.
 */
internal class ThreeArgGenericApiImpl<A, B, C, R>(
    val processor: Processor<A, Processor<B, Processor<C, R>>>,
    val callback: ((Either<Throwable, R>) -> Unit)?,
    context: AuthFlow,
    val outerCallback: ((Either<Throwable, Processor<B, Processor<C, R>>>) -> Unit)?,
    val innerCallback: ((Either<Throwable, Processor<C, R>>) -> Unit)?,
    chained: ChainedGenericApi<*, *, *>
) : ChainStage<A, B, C, R>(
    context,
    @Suppress("UNCHECKED_CAST")
    (chained as ChainedGenericApi<A, B, RespondProcessor<C, R>>)
) {
    override fun onResult(result: Either<Throwable, R>) {
        callback?.invoke(result)
    }
}
