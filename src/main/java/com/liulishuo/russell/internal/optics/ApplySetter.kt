package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Implementer of [Setter] that applies [f] to the source value
 */
class ApplySetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val f: (Any?) -> Any?
) : Setter<Any?, Unit> {
  /**
   * Only source matters; any throwable from f is returned as Left, never thrown.
   */
  override fun set(source: Any?, value: Unit): Pair<String, Either<Throwable, Any?>> =
    "" to try {
      Right(f(source))
    } catch (e: Throwable) {
      Left(e)
    }
}
