/*
 * Extracts the raw string from a part that must be a Json.Str, ignoring whole. The cast sits
 * inside the try, so a null or non-Str part comes back as Left rather than throwing.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Plain value set for Json.Str
 */
class JsonSetStringValue(private val receiver: Function2<*, *, *>,
                         private val mapper: Function1<Json.Str, Any?>) : Setter<Any?, Any?> {
  override fun set(whole: Any?, part: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to try {
      Right((part as Json.Str).str)
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
