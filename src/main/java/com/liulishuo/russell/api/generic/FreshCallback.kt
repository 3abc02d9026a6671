/*
 * Builds a chained generic API whose prep callback feeds a GenericApi1Impl on the same AuthFlow,
 * while B results go to onSuccess.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.internal.Either

internal class FreshCallback<A, B, R>(
    private val processor: Processor<A, B>,
    onPrep: ((Either<Throwable, R>) -> Unit)?,
    private val onSuccess: ((Either<Throwable, B>) -> Unit)?,
    context: AuthFlow
) : ChainedGenericApi<B, R, GenericApi1Impl>(
    context,
    GenericApi1Impl(context, onPrep)
) {
    override fun onResult(result: Either<Throwable, B>) {
        // With no onSuccess, the result is dropped.
        onSuccess?.invoke(result)
    }
}
