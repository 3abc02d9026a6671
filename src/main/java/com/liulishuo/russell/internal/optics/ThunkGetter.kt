/*
 * Evaluates f anew each time get runs, ignoring the input a; whatever f throws is caught and
 * returned as a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class ThunkGetter(
        private val handler: ((String, String) -> String),
        private val f: () -> Any
) : Getter<Any, Any> {

    override fun get(a: Any): Pair<String, Try<Any>> = "" to try {
        Right(f())
    } catch (e: Throwable) {
        Left(e)
    }

}
