/*
 * Passes each result to the callback while the disposable is not disposed, and drops it once the
 * disposable is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class PostCallbackTwentyNine(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val input: Any,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // Both the failure and the success cases pass through this one check, so disposal stops every
    // kind of result.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
