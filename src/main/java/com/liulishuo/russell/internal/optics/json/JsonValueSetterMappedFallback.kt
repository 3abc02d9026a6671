/*
 * Converts the value to Json through mapper while ignoring target; transform is kept as a field
 * but set does not call it, and any exception from mapper is returned as Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Maps the value to [Json]; a null value or a null result becomes [Json.Null]
 */
class JsonValueSetterMappedFallback(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any) -> Json?,
    private val transform: (Json?) -> Any?
) : Setter<Any?, Any?> {

    override fun set(target: Any?, value: Any?): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // mapper runs only for a non-null value because of the safe call, so set(t, null)
            // gives Right(Json.Null) with no mapper call.
            Right(
                value?.let { mapper(it) }
                    ?: Json.Null
            )
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }


}
