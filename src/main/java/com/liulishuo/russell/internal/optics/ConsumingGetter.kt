/*
 * Ignores its input a and answers Right(Unit), inside a try that turns any thrown Throwable into a
 * Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class ConsumingGetter(
        private val handler: ((String, String) -> String)
) : Getter<Any, Unit> {

    override fun get(a: Any): Pair<String, Try<Unit>> = "" to try {
        Right(Unit)
    } catch (e: Throwable) {
        Left(e)
    }
}
