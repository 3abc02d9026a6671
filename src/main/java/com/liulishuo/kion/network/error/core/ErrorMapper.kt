/*
 * A failed Single first reports its error, then resumes with the one item of the Observable that
 * onError builds.
 */
package com.liulishuo.kion.network.error.core

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Hands every error of the upstream to onShowError, then goes on with the stream that onError
 * makes of it.
 */
class ErrorMapper<T>(
    private val onError: (Throwable) -> Observable<T>,
    private val onShowError: (Throwable) -> Unit
) : SingleTransformer<T, T> {

    override fun apply(upstream: Single<T>): SingleSource<T> = upstream.onErrorResumeNext { error: Throwable ->
        onShowError(error)
        // An empty onError stream fails with NoSuchElementException, and one with two or more
        // items fails with IllegalArgumentException.
        onError(error).singleOrError()
    }
}
