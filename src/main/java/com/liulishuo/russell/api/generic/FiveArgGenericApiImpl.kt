/*
 * Wraps a five-level curried processor as the top of a generic chain. The stage built for the
 * first four levels goes to GenericChain as its inner stage, and onResult passes the final R to
 * the optional callback.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.internal.Either

internal class FiveArgGenericApiImpl<A, B, C, D, E, R>(
    val processor: Processor<A, Processor<B, Processor<C, Processor<D, Processor<E, R>>>>>,
    val callback: ((Either<Throwable, R>) -> Unit)?,
    context: AuthFlow,
    val firstCallback: ((Either<Throwable, Processor<B, Processor<C, Processor<D, Processor<E, R>>>>>) -> Unit)?,
    val secondCallback: ((Either<Throwable, Processor<C, Processor<D, Processor<E, R>>>>) -> Unit)?,
    val thirdCallback: ((Either<Throwable, Processor<D, Processor<E, R>>>) -> Unit)?,
    val fourthCallback: ((Either<Throwable, Processor<E, R>>) -> Unit)?,
    chained: ChainFinalStage<*, *, *, *, *>
) : GenericChain<A, B, C, D, E, R>(
    context,
    @Suppress("UNCHECKED_CAST")
    (chained as ChainFinalStage<A, B, C, D, Processor<E, R>>)
) {
    /**
     * When callback is null the final result is dropped without error.
     */
    override fun onResult(result: Either<Throwable, R>) {
        callback?.invoke(result)
    }
}
