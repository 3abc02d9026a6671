/*
 * Names the function types used for cancel handles and step outcomes, and gives an empty handle.
 */
package com.liulishuo.russell.internal

/** A handle that cancels the work it was returned for. */
typealias Disposable = () -> Unit

/** The outcome of a step: a failure on the left, a value on the right. */
typealias Try<T> = Either<Throwable, T>

fun emptyDisposable(): Disposable = empty()
