package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter

/**
 * get throws instead of returning Left, so callers see an exception directly.
 */
class JsonStubGetter(private val stringWriter: (Any?, Any?) -> Any?) : Getter<Json, Any?> {
  // The real body needs a reified type argument, so on its own it can only fail
  override fun get(input: Json): Pair<String, Either<Throwable, Any?>> = throw NullPointerException()
}
