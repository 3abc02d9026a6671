/*
 * Runs a further processor step and pairs its result with the previous one, passing failures
 * through unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right

/**
 * The disposer returned by zipFunction is handed back unchanged as this step's disposer.
 */
class ZipAuthStep(private val zipFunction: (ProcessorSuccess<Any?>,
                                            AuthFlow,
                                            Context,
                                            (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit): Processor<Any?, Any?>() {
  override operator fun invoke(lastSuccess: ProcessorSuccess<Any?>,
                               sessionData: AuthFlow,
                               android: Context,
                               callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit): () -> Unit {
    return zipFunction(lastSuccess, sessionData, android) { either: Either<Throwable, ProcessorSuccess<Any?>> ->
      callback( when (either) {
        is Right -> {
          val success = either.value
          // Example: previous result 1 and new result "a" become the pair (1, "a"), attached
          // through withResult on the new success.
          Right(success.withResult(lastSuccess.result to success.result))
        }
        else -> either
      })
    }
  }
}
