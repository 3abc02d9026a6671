/*
 * Turns a Json value back into a plain value: set ignores target, passes the value to transform,
 * and returns the result in Right or transform's exception in Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class MappedJsonValueSetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any?) -> Json?,
    private val transform: (Json?) -> Any?
) : Setter<Any?, Any?> {

    override fun set(target: Any?, value: Any?): Pair<String, Either<Throwable, Any?>> {
        // This cast is outside the try, so a value that is neither Json nor null throws
        // ClassCastException from set rather than becoming Left.
        val json = value as Json?
        val result: Either<Throwable, Any?> = try {
            Right(transform(json))
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }


}
