/*
 * Declares a read from A whose outcome is a value: a log string plus either a failure or the part
 * B.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either

interface Getter<in A, out B> {
    /**
     * The String carries a message that PropertyAccessor embeds in its error log line.
     */
    fun get(a: A): Pair<String, Either<Throwable, B>>

    /**
     * An empty companion lets extensions be declared on Getter.Companion.
     */
    companion object
}
