/*
 * Concatenates two optic log strings in order, and checks that a value is not null.
 */
package com.liulishuo.russell.internal

/**
 * Joins the logs of two optic steps, the first one's before the second's.
 */
object IdentityFn : (String, String) -> String {
    override fun invoke(a: String, b: String): String = a + b
}

fun checkFunction(f: Any?) {
    checkNotNull(f)
}
