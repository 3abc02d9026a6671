/*
 * Passes the new value b to f for its effect and reports Right(Unit), without reading the source
 * a.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class DiscardingSetter(
        private val handler: ((String, String) -> String),
        val f: (Any) -> Any) : Setter<Unit, Any> {

    override fun set(a: Unit?, b: Any): Pair<String, Try<Unit>> = "" to try {
        // The value f returns is dropped, and anything f throws is returned as a Left.
        f(b)
        Right(Unit)
    } catch (e: Throwable) {
        Left(e)
    }
}
