/*
 * Narrows an untyped value to a Json.Obj, returned unchanged as Right. Json.Null gives
 * Right(null), and every other input, Kotlin null included, gives Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class JsonGetObjectCheck(private val receiver: Function2<*, *, *>) : Getter<Any?, Any?> {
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
        // The message joins the canonical class name with the value's toString, so a Json.Arr
        // input is reported after "got".
        Left(IllegalArgumentException(
                "expecting ${Json.Obj::class.java.canonicalName}, got $whole")
        )
      }
    }
  }
}
