/*
 * Wraps a result callback so a success-or-failure value reaches it only while the shared
 * disposable is not yet disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class GetResultGuard<A : Any>(
        private val disposable: CompositeDisposable,
        private val thisGet: AuthFlow,
        private val api: String,
        private val headers: Map<*, *>?,
        private val context: Context,
        private val callback : (Either<Throwable, A>) -> Unit
) : (Either<Throwable, A>) -> Unit {

    override fun invoke(p1: Either<Throwable, A>) {
        // After disposal the result is dropped, so callback never runs for it.
        if (!disposable.isDisposed) callback(p1)
    }
}
