/*
 * Setter that ignores the source and wraps Json.toArr of the value in Right; nothing here catches
 * a throw from toArr.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class JsonArraySetter(
  private val stringWriter: (Any?, Any?) -> Any?
) : Setter<Any?, Json> {
  override fun set(source: Any?, value: Json): Pair<String, Either<Throwable, Any?>> =
    "" to Right(Json.toArr(value))
}
