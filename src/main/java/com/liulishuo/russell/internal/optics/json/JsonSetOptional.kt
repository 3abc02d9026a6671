/*
 * Turns a part into Json through the mapper, substituting Json.Null both when the part is null and
 * when the mapper returns null. Whole is ignored, and mapper exceptions become Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class JsonSetOptional(private val receiver: Function2<*, *, *>,
                      private val mapper: Function1<Any?, Json?>) : Setter<Any?, Any?> {
  override fun set(whole: Any?, part: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to try {
      Right(part?.let { mapper(it) } ?: Json.Null)
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
