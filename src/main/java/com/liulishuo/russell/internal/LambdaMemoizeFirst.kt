/*
 * Turns a plain lambda into a MemoizedFunction, so only its first result is kept.
 */
package com.liulishuo.russell.internal

class LambdaMemoizeFirst<in A, out B>(
    private val block: (A) -> B
) : MemoizedFunction<A, B>() {
    override fun compute(a: A): B = block(a)
}
