/*
 * Ignores its input a and answers Right(Unit), so the focused value is dropped; the try maps any
 * throw to a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class DiscardingGetter(
        private val handler: ((String, String) -> String)
) : Getter<Any, Unit> {

    override fun get(a: Any): Pair<String, Try<Unit>> = "" to try {
        Right(Unit)
    } catch (e: Throwable) {
        Left(e)
    }
}
