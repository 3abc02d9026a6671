/*
 * Reads a Boolean from Json: Json.Null gives Right(null), and any other non-Bool variant gives
 * Left with an IllegalArgumentException.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

/**
 * Implementer of [Getter] reading the value of [Json.Bool]; [Json.Null] reads as null
 */
class JsonBooleanGetter(
  private val stringWriter: (Any?, Any?) -> Any?,
  private val transform: (Any?) -> Json?
) : Getter<Json, Any?> {
  /**
   * For example, a Json.Num input gives Left with a message naming the canonical class of
   * Json.Bool and the input.
   */
  override fun get(input: Json): Pair<String, Either<Throwable, Any?>> = "" to when (input) {
    is Json.Bool -> try {
      Right(input.bool)
    } catch (e: Throwable) {
      Left(e)
    }
    is Json.Null -> Right(null)
    else -> Left(
      IllegalArgumentException("expecting ${Json.Bool::class.java.canonicalName}, got $input")
    )
  }
}
