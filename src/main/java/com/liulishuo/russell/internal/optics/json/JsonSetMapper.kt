/*
 * Casts the part to a nullable Json and hands it to f, returning f's result as Right. A throw from
 * f becomes Left, and whole is never read.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class JsonSetMapper(private val receiver: Function2<*, *, *>,
                    private val mapper: Function1<Json, Json>,
                    private val f: Function1<Json?, Any?>) : Setter<Any?, Any?> {
  override fun set(whole: Any?, part: Any?): Pair<String, Either<Throwable, Any?>> {
    // Outside the try, so a part that is not Json throws ClassCastException to the caller.
    val json = part as Json?
    return "" to try {
      Right(f(json))
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
