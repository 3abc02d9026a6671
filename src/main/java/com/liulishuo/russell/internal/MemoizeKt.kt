/*
 * Wraps a lambda so its first result is returned for every later call, whatever the argument.
 */
package com.liulishuo.russell.internal

fun <A, B> memoize(block: (A) -> B): (A) -> B {
    return MemoizedFunction(block)
}
