/*
 * Converts any source value, null included, to Json through the mapper. Any Throwable the mapper
 * throws is caught and returned as Left instead of propagating out of get.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

/**
 * Maps the source to a JSON value with [mapper]
 */
class JsonGetMapped(private val receiver: Function2<*, *, *>,
                    private val mapper: Function1<Any?, Json>) : Getter<Any?, Any?> {
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to try {
      Right(mapper(whole))
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
