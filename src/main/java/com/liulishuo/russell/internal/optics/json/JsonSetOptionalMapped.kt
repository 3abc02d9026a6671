/*
 * Maps the part to Json and ignores whole, turning mapper exceptions into Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class JsonSetOptionalMapped(private val receiver: Function2<*, *, *>,
                            private val mapper: Function1<Any?, Json?>,
                            private val f: Function1<Json?, Any?>) : Setter<Any?, Any?> {
  override fun set(whole: Any?, part: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to try {
      // A null part gives Right(Json.Null) without calling the mapper. A value for which the
      // mapper returns null gives the same Right(Json.Null), so the two cases cannot be told apart
      // afterwards.
      Right(part?.let { mapper(it) } ?: Json.Null)
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
