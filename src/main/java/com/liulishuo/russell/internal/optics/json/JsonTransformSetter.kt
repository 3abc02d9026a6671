package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Implementer of [Setter] of [Json]; a null value becomes [Json.Null]
 */
class JsonTransformSetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json?,
  private val f: (Json) -> Any?
) : Setter<Json, Any?> {
  /**
   * A null from transform is treated like a null value, so the result is never a Kotlin null.
   */
  override fun set(source: Json?, value: Any?): Pair<String, Either<Throwable, Json>> =
    "" to try {
      Right(value?.run(transform) ?: Json.Null) // ignore the source value
    } catch (e: Throwable) {
      Left(e)
    }
}
