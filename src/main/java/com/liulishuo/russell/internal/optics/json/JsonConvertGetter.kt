package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter

/**
 * get always throws NullPointerException instead of returning Left, so failures bypass Either
 * handling.
 */
class JsonConvertGetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json?,
  private val f: (Json) -> Any?
) : Getter<Json, Any?> {
  // The real body needs a reified type argument, so on its own it can only fail
  override fun get(input: Json): Pair<String, Either<Throwable, Any?>> = throw NullPointerException()
}
