/*
 * Declares a write of part B into a whole A, where the old whole may be null.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Try

/**
 * Sets the component B into the whole A, yielding a log and the updated whole.
 */
interface Setter<A, B> {

    /**
     * The String is a log; Try holds the new whole or the error.
     */
    companion object
    
    fun set(a: A?, b: B): Pair<String, Try<A>>

}
