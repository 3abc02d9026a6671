/*
 * Hands the new value b to f for its effect only and reports Right(Unit); the source a is ignored.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class RecordingSetter(
        private val handler: ((String, String) -> String),
        val f: (Any) -> Any
) : Setter<Unit, Any> {

    override fun set(a: Unit?, b: Any): Pair<String, Try<Unit>> = "" to try {
        // The value f returns is discarded, and a Throwable thrown by f becomes a Left.
        f(b)
        Right(Unit)
    } catch (e: Throwable) {
        Left(e)
    }
}
