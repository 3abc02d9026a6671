/*
 * Wraps a four-level curried processor as a ChainFinalStage whose inner stage is the three-level
 * stage passed as chained. onResult hands the final R to callback if one was given.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.RespondProcessor
import com.liulishuo.russell.internal.Either

/**
 * The cast of chained checks only its class at runtime, since its type arguments are erased.
 */
internal class FourArgGenericApiImpl<A, B, C, D, R>(
    val processor: Processor<A, Processor<B, Processor<C, Processor<D, R>>>>,
    val callback: ((Either<Throwable, R>) -> Unit)?,
    context: AuthFlow,
    val firstCallback: ((Either<Throwable, Processor<B, Processor<C, Processor<D, R>>>>) -> Unit)?,
    val secondCallback: ((Either<Throwable, Processor<C, Processor<D, R>>>) -> Unit)?,
    val thirdCallback: ((Either<Throwable, Processor<D, R>>) -> Unit)?,
    chained: ChainStage<*, *, *, *>
) : ChainFinalStage<A, B, C, D, R>(
    context,
    @Suppress("UNCHECKED_CAST")
    (chained as ChainStage<A, B, C, RespondProcessor<D, R>>)
) {
    override fun onResult(result: Either<Throwable, R>) {
        callback?.invoke(result)
    }
}
