/*
 * Memoizes one value with double-checked locking; the Unset sentinel separates "not computed" from
 * a computed null.
 */
package com.liulishuo.russell.internal

  open class LazyValue<T>  {
    @Volatile
    var value: Any? = Unset
    inline fun getOrCreate(gen: () -> T): T {
        return value.let { v ->
            if (v != Unset) {
                v as T
            } else {
                // Rechecked under the lock so concurrent callers run gen only once.
                synchronized(this) {
                    value.let { v ->
                        if (v != Unset) {
                            v as T
                        } else {
                            gen().also { value = it }
                        }
                    }
                }
            }
        }
    }

    object Unset
}
