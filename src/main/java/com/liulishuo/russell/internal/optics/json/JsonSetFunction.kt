package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Special usage of the setter. The setter became a "function" with an input.
 */
class JsonSetFunction(private val receiver: Function2<*, *, *>,
                      private val f: Function1<Any?, Any?>) : Setter<Any?, Any?> {
  override fun set(whole: Any?, part: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to try {
      // whole is ignored. part is the input handed to f, and its result, even null, becomes Right.
      Right(f(part))
    } catch (e: Throwable) {
      Left(e)
    }
  }
}
