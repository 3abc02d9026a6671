/*
 * Runs a caller-supplied block on a Json target and turns its outcome into an Either, so
 * exceptions never escape set.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter
import kotlin.Pair

@PublishedApi
internal class CatchingSetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val transform: (Any?) -> Any?,
    private val block: (Json) -> Any?
) : Setter<Any?, Json> {
    override fun set(source: Any?, target: Json): Pair<String, Either<Throwable, Any?>> {
        // Any Throwable, Errors included, becomes Left, while a normal return, even null, becomes
        // Right.
        val either: Either<Throwable, Any?> =
            try {
                Right(block(target))
            } catch (e: Throwable) {
                Left(e)
            }

        return "" to either
    }
}
