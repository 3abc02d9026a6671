package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * [AuthStarter]<[T], R>
 * T - incoming instance
 * R - result instance
 * perform the logic of how to start an auth process.
 * and give the result object via a callback.
 */
interface AuthStarter<T, R> {
    /**
     * Failure or result reaches andThen as an Either, with Left carrying the Throwable.
     */
    operator fun AuthContext.invoke(i: T, ctx: Context, andThen: ((Either<Throwable, R>) -> Unit)): () -> Unit
}

operator fun <T, R> AuthStarter<T, R>.invoke(f: AuthContext, i: T, ctx: Context, andThen: ((Either<Throwable, R>) -> Unit)): () -> Unit =
    with(this) { f.invoke(i, ctx, andThen) }
