package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter

/**
 * get always throws, so composing this getter fails at read time, not as Left.
 */
class JsonArrayStubGetter(
  private val stringWriter: (Any?, Any?) -> Any?
) : Getter<Json, Any?> {
  // The real body needs a reified type argument, so on its own it can only fail
  override fun get(input: Json): Pair<String, Either<Throwable, Any?>> = throw NullPointerException()
}
