package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter
import kotlin.jvm.internal.Intrinsics

class JsonGetUnsupportedL(private val receiver: Function2<*, *, *>) : Getter<Any?, Any?> {
  /**
   * Every call throws NullPointerException. Nothing is wrapped in Left, so callers must expect a
   * thrown exception.
   */
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    // Body of a reified inline function: it cannot run outside its inlined call site
    Intrinsics.reifiedOperationMarker(3, "J")
    throw NullPointerException()
  }
}
