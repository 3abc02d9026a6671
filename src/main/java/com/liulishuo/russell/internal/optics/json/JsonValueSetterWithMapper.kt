/*
 * Converts the value to Json through mapper while ignoring target; set does not call transform,
 * and any exception from mapper is returned as Left instead of propagating.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Maps the value to [Json]; a null value or a null result becomes [Json.Null]
 */
class JsonValueSetterWithMapper(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any) -> Json?,
    private val transform: (Json?) -> Any?
) : Setter<Any?, Any?> {

    override fun set(target: Any?, value: Any?): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // Because of the safe call, mapper sees only non-null values, so set(t, null) returns
            // Right(Json.Null) and mapper is never called.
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
