/*
 * Wraps a result callback so a success-or-failure value reaches it only while the shared
 * disposable is not yet disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class PostGuardB<A : Any, B : Any>(
        private val disposable: CompositeDisposable,
        private val thisPost: AuthFlow,
        private val api: String,
        private val input: Any?,
        private val context: Context,
        private val callback: (Either<Throwable, B>) -> Unit
) : (Either<Throwable, B>) -> Unit {
    override fun invoke(it: Either<Throwable, B>) {
        // After disposal the result is dropped, so callback never runs for it.
        if (!disposable.isDisposed) callback(it)
    }
}
