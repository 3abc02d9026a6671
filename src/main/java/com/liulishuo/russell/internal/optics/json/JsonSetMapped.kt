/*
 * Treats the part as a nullable Json and returns f applied to it as Right, never reading whole.
 * Exceptions thrown by f become Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Sets the part through [f]
 */
class JsonSetMapped(private val receiver: Function2<*, *, *>,
                    private val mapper: Function1<Any?, Json>,
                    private val f: Function1<Json?, Any?>) : Setter<Any?, Any?> {
  override fun set(whole: Any?, part: Any?): Pair<String, Either<Throwable, Any?>> {
    // This cast sits outside the try, so a non-Json part throws ClassCastException to the caller
    // rather than returning Left. A null part reaches f as null.
    val json = part as Json?
    return "" to try {
      Right(f(json))
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
