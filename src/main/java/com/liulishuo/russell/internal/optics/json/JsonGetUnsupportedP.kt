package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter
import kotlin.jvm.internal.Intrinsics

class JsonGetUnsupportedP(private val receiver: Function2<*, *, *>) : Getter<Any?, Any?> {
  /**
   * Always throws NullPointerException, so this getter never produces a Pair or an Either.
   */
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    // Body of a reified inline function: it cannot run outside its inlined call site
    Intrinsics.reifiedOperationMarker(3, "J")
    throw NullPointerException()
  }
}
