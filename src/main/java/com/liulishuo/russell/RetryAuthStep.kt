/*
 * Wraps an auth step so that its failure goes to a recovery function, which builds a replacement
 * step run with the same session, context and callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class RetryAuthStep<T, R>(private val flow: AuthStarter<T, out R>,
                    private val recover: (AuthFlow, Throwable, Context) -> ((AuthFlow, Unit, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit)) : AuthStarter<T, R> {
  override operator fun AuthFlow.invoke(lastResult: T,
                               android: Context,
                               callback: (Either<Throwable, R>) -> Unit): () -> Unit {
    val sessionData = this
    // The returned disposer cancels both the first step and any recovery step started later.
    return CompositeDisposable().apply {
      this.addOrDispose(flow(sessionData, lastResult, android) { result ->
        when (result) {
          is Left -> {
            val error = result.value
            // Once disposed, no recovery step is started, so a cancelled flow does not restart.
            if (!isDisposed) {
              addOrDispose(recover(sessionData, error, android)(sessionData, Unit, android, callback))
            }
          }
          is Right -> callback(Right(result.value))
        }
      })
    }
  }
}
