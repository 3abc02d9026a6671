package com.liulishuo.russell.internal

/**
 * A null result can mean either a null argument or a null returned by f.
 */
object NullSafe {
    /**
     * Makes a function *safe* when passed a `null` value.
     * A new function is returned that accepts a possably `null` parameter.
     * If the parameter was `null`, then `null` is returned, otherwise, the
     * original function is called with the non-`null` value.
     *
     * @param f The function to call with a non-`null` value.
     * @return A function that will accept `null` values.
     */
    fun <A, B> nullSafe(f: (A) -> B?): (A?) -> B? = { self: A? ->
        if (self == null) null
        else f(self)
    }
}
