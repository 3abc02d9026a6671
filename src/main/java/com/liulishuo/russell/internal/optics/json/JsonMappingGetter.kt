/*
 * Getter from any input to Json that runs transform and pairs an empty label with its outcome,
 * typed as an Either of Throwable and Json.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

/**
 * Implementer of [Getter] converting the input to [Json] with [transform]
 */
class JsonMappingGetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json,
  private val f: (Json) -> Any?
) : Getter<Any?, Json> {
  override fun get(input: Any?): Pair<String, Either<Throwable, Json>> = "" to try {
    Right(transform(input))
  } catch (e: Throwable) {
    // Failures of transform surface as Left.
    Left(e)
  }
}
