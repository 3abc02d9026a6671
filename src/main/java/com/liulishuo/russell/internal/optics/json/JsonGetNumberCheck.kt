/*
 * Narrows an untyped value to a Json.Arr, which comes back unchanged as Right. Json.Null gives
 * Right(null). Any other input, including a plain Kotlin null that matches neither branch, gives
 * Left with an IllegalArgumentException.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class JsonGetNumberCheck(private val receiver: Function2<*, *, *>) : Getter<Any?, Any?> {
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to when (whole) {
      is Json.Arr -> {
        try {
          Right(whole)
        } catch (e: Throwable) {
          Left(e)
        }
      }
      is Json.Null -> {
        Right(null)
      }
      else -> {
        Left(IllegalArgumentException(
                "expecting ${Json.Arr::class.java.canonicalName}, got $whole")
        )
      }
    }
  }
}
