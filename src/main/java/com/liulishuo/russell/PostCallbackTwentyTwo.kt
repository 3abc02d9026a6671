/*
 * Passes each result to the callback while the disposable is not disposed, and otherwise does
 * nothing at all.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class PostCallbackTwentyTwo(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val input: Any,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // Checked on every invocation, so results that arrive before disposal are delivered and any
    // that arrive after it are dropped.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
