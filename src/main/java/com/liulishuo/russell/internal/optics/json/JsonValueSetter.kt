/*
 * Setter that encodes any value as Json with transform and ignores the source; failures in
 * transform come back as Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Implementing JSON value setter; a null value becomes [Json.Null]
 */
class JsonValueSetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json?
) : Setter<Json, Any?> {
  override fun set(source: Json?, value: Any?): Pair<String, Either<Throwable, Json>> = "" to try {
    // A null value skips transform, and both it and a null transform result give Right(Json.Null).
    Right(value?.run(transform) ?: Json.Null)
  } catch (e: Throwable) {
    Left(e)
  }
}
