/*
 * Setter that ignores the source and returns f applied to the Json value, with an empty label.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class JsonMappingSetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json,
  private val f: (Json) -> Any?
) : Setter<Any?, Json> {
  override fun set(source: Any?, value: Json): Pair<String, Either<Throwable, Any?>> = "" to try {
    Right(f(value))
  } catch (e: Throwable) {
    // Any Throwable thrown by f becomes Left instead of propagating.
    Left(e)
  }
}
