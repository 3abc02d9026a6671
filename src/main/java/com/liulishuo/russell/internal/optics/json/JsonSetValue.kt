/*
 * Returns the part itself as a nullable Json in Right, so null passes through as Right(null). A
 * part of any other type fails the cast inside the try and becomes Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class JsonSetValue(private val receiver: Function2<*, *, *>) : Setter<Any?, Any?> {
  override fun set(whole: Any?, part: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to try {
      Right(part as Json?)
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
