/*
 * Helpers for auth blocks: failWith evaluates e on each call, passes Left of that throwable to the
 * callback at once and returns empty(); cast returns its block unchanged, only fixing its type.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.empty
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left

object AuthBlocks {

    fun <T, R> failWith(e: () -> Throwable): AuthContext.(T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit = { _, _, callback ->
        callback(Left(e()))
        empty()
    }

    fun <T, R> cast(block: AuthContext.(T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit): AuthContext.(T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit = block

}
