/*
 * Adapts a no-argument lambda into a Getter that ignores its input and pairs an empty label with
 * the lambda's outcome.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Implementer of [Getter] for lambda ignoring input value
 */
class ProviderGetter2(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val f: () -> Any?
) : Getter<Any?, Any?> {
  override fun get(input: Any?): Pair<String, Either<Throwable, Any?>> =
    "" to try {
      // A throw from f becomes Left.
      Right(f())
    } catch (e: Throwable) {
      Left(e)
    }
}
