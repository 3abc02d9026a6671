/*
 * Ignores the Unit value b and applies transform to the source only when the source is present.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class NullSafeSetter(
        private val handler: ((String, String) -> String),
        val transform: (Any) -> Any
) : Setter<Any?, Unit> {
    override fun set(a: Any?, b: Unit): Pair<String, Try<Any?>> = "" to try {
        // A null source yields Right(null), not a Left, so transform never sees null; a throw from
        // transform becomes a Left.
        Right(if (a != null) {
            transform(a)
        } else {
            null
        })
    } catch (e: Throwable) {
        Left(e)
    }
}
