/*
 * Passes a non-null input through as a Right and turns null into a Left that holds an
 * IllegalArgumentException.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class NonNullGetter(
        private val handler: ((String, String) -> String)
) : Getter<Any?, Any> {
    override fun get(a: Any?): Pair<String, Try<Any>> = "" to try {
        // Throwing inside the try sends the null case through the same catch as any other failure.
        if (a == null) {
            throw IllegalArgumentException("nonnull check failed")
        }
        Right(a)
    } catch (e: Throwable) {
        Left(e)
    }
}
