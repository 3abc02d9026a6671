/*
 * Reads the text out of a Json.Str and yields its str field as Right. Json.Null gives Right(null).
 * Any other input, Kotlin null included, gives Left with an IllegalArgumentException naming
 * Json.Str.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class JsonGetString(private val receiver: Function2<*, *, *>,
                    private val mapper: Function1<Json, Json>) : Getter<Any?, Any?> {
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to when (whole) {
      is Json.Str -> {
        try {
          // The result is the raw string, not the Json node, unlike the getters that return the
          // node itself.
          Right(whole.str)
        } catch (e: Throwable) {
          Left(e)
        }
      }
      is Json.Null -> {
        Right(null)
      }
      else -> {
        Left(IllegalArgumentException(
                "expecting ${Json.Str::class.java.canonicalName}, got $whole")
        )
      }
    }
  }
}
