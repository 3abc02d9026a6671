/*
 * Narrows an untyped value to a Json.Obj and returns it unchanged as Right. Json.Null becomes
 * Right(null). Anything else becomes Left with an IllegalArgumentException naming the expected
 * class and the actual value.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class JsonGetArrayCheck(private val receiver: Function2<*, *, *>) : Getter<Any?, Any?> {
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to when (whole) {
      is Json.Obj -> {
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
                "expecting ${Json.Obj::class.java.canonicalName}, got $whole")
        )
      }
    }
  }
}
