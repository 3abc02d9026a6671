package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter
import kotlin.jvm.internal.Intrinsics

class JsonGetUnsupportedM(private val receiver: Function2<*, *, *>) : Getter<Any?, Any?> {
  /**
   * get never returns. Callers receive a thrown NullPointerException rather than a Left in the
   * Pair.
   */
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    // Body of a reified inline function: it cannot run outside its inlined call site
    Intrinsics.reifiedOperationMarker(3, "J")
    throw NullPointerException()
  }
}
