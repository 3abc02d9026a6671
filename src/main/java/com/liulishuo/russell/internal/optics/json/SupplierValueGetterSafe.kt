/*
 * get ignores its source and returns whatever supplier produces, null included, in Right; an
 * exception thrown by supplier becomes Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class SupplierValueGetterSafe(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val supplier: () -> Any?
) : Getter<Any?, Any?> {

    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // supplier is called again on every get, so two calls may return different values.
            Right(supplier())
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }


}
