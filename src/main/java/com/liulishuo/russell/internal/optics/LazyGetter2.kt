/*
 * Calls f afresh on each get and ignores its input, so the value is never stored; a Throwable from
 * f comes back as a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class LazyGetter2(
        private val handler: ((String, String) -> String),
        private val f: () -> Any
) : Getter<Any, Any> {

    override fun get(a: Any): Pair<String, Try<Any>> = "" to try {
        Right(f())
    } catch (e: Throwable) {
        Left(e)
    }

}
