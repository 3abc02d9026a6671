/*
 * Delivers Either results to the inner callback unless the CompositeDisposable has been disposed,
 * in which case they are discarded.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class PutAuthCallbackB<B>(
        private val disposable: CompositeDisposable,
        private val authFlow: AuthFlow,
        private val api: String,
        private val input: Any?,
        private val context: Context,
        private val callback: (Either<Throwable, B>) -> Unit
) : (Either<Throwable, B>) -> Unit {
    override fun invoke(it: Either<Throwable, B>) {
        // Evaluated at delivery time, not construction time, so disposing later still suppresses
        // results.
        if (!disposable.isDisposed) {
            callback(it)
        }
    }
}
