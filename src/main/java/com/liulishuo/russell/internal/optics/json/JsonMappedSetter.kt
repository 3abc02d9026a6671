/*
 * Ignores the source on set and returns transform applied to the value, wrapping the result or any
 * thrown error in an Either with an empty path.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

internal class JsonMappedSetter(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val reader: (Any?) -> Any?,
    private val transform: (Any?) -> Any?
) : Setter<Any?, Any?> {
    override fun set(
        source: Any?,
        value: Any?
    ): Pair<String, Either<Throwable, Any?>> {
        // This cast sits outside the try, so a value that is not Json throws and does not produce
        // a Left.
        val json = value as Json?
        val result: Either<Throwable, Any?> = try {
            Right(transform(json))
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }
}
