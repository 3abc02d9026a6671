/*
 * Converts any source to Json through mapper, returning its result in Right and any exception that
 * mapper throws in Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class MappedJsonValueGetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any?) -> Json?
) : Getter<Any?, Any?> {

    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // mapper receives the source as is, null included, and a null result stays null inside
            // Right.
            Right(mapper(source))
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }


}
