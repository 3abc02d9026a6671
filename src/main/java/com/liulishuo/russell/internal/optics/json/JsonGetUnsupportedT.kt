package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter
import kotlin.jvm.internal.Intrinsics

class JsonGetUnsupportedT(private val receiver: Function2<*, *, *>,
                          private val mapper: Function1<Json, Json?>,
                          private val f: Function1<Json?, Any?>) : Getter<Any?, Any?> {
  /**
   * Throws NullPointerException on every call, so mapper and f are never invoked through this
   * getter.
   */
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    // Body of a reified inline function: it cannot run outside its inlined call site
    Intrinsics.reifiedOperationMarker(3, "T")
    throw NullPointerException()
  }
}
