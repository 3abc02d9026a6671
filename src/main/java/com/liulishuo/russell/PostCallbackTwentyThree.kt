/*
 * Wraps a result callback so that it runs only while the held disposable is not disposed, and
 * results after that are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class PostCallbackTwentyThree(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val input: Any,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // Read again on each call, so a result that comes after disposal is not passed on.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
