package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter
import kotlin.jvm.internal.Intrinsics

class JsonGetTyped(private val receiver: Function2<*, *, *>,
                   private val mapper: Function1<Json, Json?>,
                   private val f: Function1<Json?, Any?>) : Getter<Any?, Any?> {
  /**
   * Every call to get throws NullPointerException. No Pair is ever returned, so callers never see
   * a Left.
   */
  override fun get(whole: Any?): Pair<String, Either<Throwable, Any?>> {
    // Body of a reified inline function: it cannot run outside its inlined call site
    Intrinsics.reifiedOperationMarker(3, "T")
    throw NullPointerException()
  }
}
