package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class RetryAuthStep(private val flow: AuthStarter,
                    private val recover: (AuthFlow, Throwable, Context) -> ((AuthFlow, Unit, Context, (Either<Any, Any>) -> Unit) -> () -> Unit)) : AuthStarter {
  override operator fun invoke(sessionData: AuthFlow,
                               lastResult: Any?,
                               android: Context,
                               callback: (Either<Any, Any>) -> Unit): () -> Unit {
    return CompositeDisposable().apply {
      // A Left goes to recover, and the recovery flow's disposer joins this composite. A Right
      // passes straight through.
      this.addOrDispose(flow(sessionData, lastResult, android) { result ->
        when (result) {
          is Left -> {
            val error = result.value as Throwable
            // Once the caller has disposed, no recovery flow is started.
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
