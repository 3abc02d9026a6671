package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter

internal class UnimplementedJsonGetterFour(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val mapper: (Any?) -> Any?,
    private val transform: (Any?) -> Any?
) : Getter<Any?, Any?> {
    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        // A non-null source that is not Json fails this cast with ClassCastException before the
        // marker line runs.
        source as Json?
        // Reified type check marker: this body only works once inlined, a direct call throws.
        kotlin.jvm.internal.Intrinsics.reifiedOperationMarker(3, "T")
        throw NullPointerException()
    }
}
