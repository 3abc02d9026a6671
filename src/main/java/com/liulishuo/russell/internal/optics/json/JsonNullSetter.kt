/*
 * Setter that produces Json from any value through transform, ignoring the source Json.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class JsonNullSetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json?
) : Setter<Json, Any?> {
  override fun set(source: Json?, value: Any?): Pair<String, Either<Throwable, Json>> = "" to try {
    // A null value skips transform, and a null returned by transform also falls back, so both
    // cases yield Json.Null.
    Right(value?.run(transform) ?: Json.Null)
  } catch (e: Throwable) {
    Left(e)
  }
}
