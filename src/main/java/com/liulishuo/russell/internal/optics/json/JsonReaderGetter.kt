/*
 * Runs reader on the source and reports its result, cast to Json, as a Right, or any thrown error
 * as a Left, with an empty path.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

internal class JsonReaderGetter(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val reader: (Any?) -> Any?
) : Getter<Any?, Any?> {
    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // A null reader result passes the cast and gives Right(null). A result that is not
            // Json is caught as a Left.
            Right(reader(source) as Json?)
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }
}
