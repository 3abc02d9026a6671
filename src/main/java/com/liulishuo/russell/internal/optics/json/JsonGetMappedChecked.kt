/*
 * Applies the mapper to the source and wraps its result in Right, even when that result is null. A
 * throwing mapper yields Left with the caught Throwable, so get does not throw from mapping.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class JsonGetMappedChecked(private val receiver: Function2<*, *, *>,
                           private val mapper: Function1<Any?, Json?>,
                           private val f: Function1<Json?, Any?>) : Getter<Any?, Any?> {
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to try {
      Right(mapper(whole))
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
