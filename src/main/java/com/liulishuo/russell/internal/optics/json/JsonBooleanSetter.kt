package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Implementer of [Setter] of primitive boolean
 *
 * **Note:** A value other than [Json.Bool] yields a failure
 */
class JsonBooleanSetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Json) -> Any?
) : Setter<Any?, Json> {
  override fun set(source: Any?, value: Json): Pair<String, Either<Throwable, Any?>> = "" to try {
    // source and transform are ignored; a non-Bool value fails the cast and the ClassCastException
    // becomes Left.
    Right((value as Json.Bool).bool)
  } catch (e: Throwable) {
    Left(e)
  }
}
