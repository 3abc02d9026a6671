/*
 * Declares a file-private receiver for a Try result, with a no-op default handler.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.internal.Try

private interface Receiver<R> {

    /**
     * The empty default lets implementers skip overriding it.
     */
    fun onResult(result: Try<R>) {}
}
