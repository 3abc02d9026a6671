/*
 * Applies a block to an untyped target and reports the outcome as an Either, so a throwing block
 * yields Left instead of propagating.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter
import kotlin.Pair

@PublishedApi
internal class PlainSetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val block: (Any?) -> Any?
) : Setter<Any?, Any?> {
    override fun set(source: Any?, target: Any?): Pair<String, Either<Throwable, Any?>> {
        // A null returned by block still counts as success and is wrapped in Right.
        val either: Either<Throwable, Any?> =
            try {
                Right(block(target))
            } catch (e: Throwable) {
                Left(e)
            }

        return "" to either
    }
}
