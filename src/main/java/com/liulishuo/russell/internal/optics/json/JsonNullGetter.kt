package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

/**
 * Implementer of [Getter] from [Json] to null
 * **Note:** Other than [Json.Null] yields an [IllegalArgumentException] failure
 */
class JsonNullGetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json?
) : Getter<Json, Any?> {
  /**
   * Success always carries null; callers distinguish outcomes by Right versus Left, not by the
   * value.
   */
  override fun get(input: Json): Pair<String, Either<Throwable, Any?>> = "" to if (input is Json.Null) {
    try {
      Right(null)
    } catch (e: Throwable) {
      Left(e)
    }
  } else {
    // Any other Json case, such as Bool or Num, lands here.
    Left(
      IllegalArgumentException("expecting ${Json.Null::class.java.canonicalName}, got $input")
    )
  }
}
