/*
 * Caches the result of the first call and returns it on every later call, whatever the argument.
 * Subclasses supply compute, and the cache is the value inherited from LazyValue, where Unset
 * marks it as empty.
 */
package com.liulishuo.russell.internal

abstract class MemoizedFunction<in A, out B> : LazyValue<@UnsafeVariance B>(), (A) -> B {
    abstract fun compute(x: A): B

    // Double-checked locking: only the first call computes the value.
    override fun invoke(x: A): B {
        var result = value
        if (result == Unset) {
            synchronized(this) {
                result = value
                if (result == Unset) {
                    result = compute(x)
                    value = result
                }
            }
        }
        return result as B
    }

    companion object {
        /**
         * Lets callers write MemoizedFunction(block), which builds a LambdaMemoizeFirst.
         */
        operator fun <A, B> invoke(block: (A) -> B): MemoizedFunction<A, B> = LambdaMemoizeFirst(block)
    }
}
