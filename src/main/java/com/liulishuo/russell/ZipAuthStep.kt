package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right

class ZipAuthStep(private val zipFunction: (ProcessorSuccess,
                                            AuthFlow,
                                            Context,
                                            (Either<Any, Any>) -> Unit) -> () -> Unit): Processor<Any?, Any?>() {
  override operator fun invoke(lastSuccess: ProcessorSuccess,
                               sessionData: AuthFlow,
                               android: Context,
                               callback: (Either<Any, Any>) -> Unit): () -> Unit {
    // On success, the new result is paired with the previous one, so results a then b become (a,
    // b). Failures pass through unchanged.
    return zipFunction(lastSuccess, sessionData, android) { either: Either<Any, Any> ->
      callback( when (either) {
        is Right -> {
          // Assumes every Right carries a ProcessorSuccess.
          val success = either.value as ProcessorSuccess
          Right(success.withResult(lastSuccess.result to success.result))
        }
        else -> either
      })
    }
  }
}
