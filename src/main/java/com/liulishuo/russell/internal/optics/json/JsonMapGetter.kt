/*
 * Getter that converts any input to Json with transform and returns it as Right with an empty
 * label.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

/**
 * Implementer of [Getter] mapping the input to [Json] with [transform]
 */
class JsonMapGetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json
) : Getter<Any?, Any?> {
  override fun get(input: Any?): Pair<String, Either<Throwable, Any?>> =
    "" to try {
      Right(transform(input))
    } catch (e: Throwable) {
      // Any Throwable from transform is returned as Left instead of escaping get.
      Left(e)
    }
}
