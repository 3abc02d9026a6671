package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter
import kotlin.jvm.internal.Intrinsics

class JsonGetUnsupportedN(private val receiver: Function2<*, *, *>) : Getter<Any?, Any?> {
  /**
   * No branch returns a value. Each call throws NullPointerException before any Either can be
   * built.
   */
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    // Body of a reified inline function: it cannot run outside its inlined call site
    Intrinsics.reifiedOperationMarker(3, "J")
    throw NullPointerException()
  }
}
