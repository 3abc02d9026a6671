package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

/**
 * Getter that ignores its source and yields the result of [f]
 */
class JsonGetLazy(private val receiver: Function2<*, *, *>,
                  private val f: Function0<Any?>) : Getter<Any?, Any?> {
  /**
   * f runs on each call, not once. whole is never read, and exceptions from f become Left.
   */
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to try {
      Right(f())
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
