/*
 * The message gives the count and each cause's toString, and every cause is also attached as
 * suppressed so it prints with the stack trace.
 */
package com.liulishuo.lingodns.util

/**
 * Carries every cause of a lookup that failed on all providers.
 */
class CompositeException(val exceptions: List<Throwable>) :
    RuntimeException("${exceptions.size} exceptions occurred: " + exceptions.joinToString { it.toString() }) {
    init {
        exceptions.forEach { addSuppressed(it) }
    }
}
