/*
 * Converts any source to Json through mapper; get does not call transform, and an exception from
 * mapper is returned as Left instead of being thrown.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class MappedJsonValueGetterWithTransform(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any?) -> Json?,
    private val transform: (Json?) -> Any?
) : Getter<Any?, Any?> {

    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // mapper receives the source as is, null included, and a null result stays null inside
            // Right rather than becoming Json.Null.
            Right(mapper(source))
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }


}
