/*
 * Provides one shared string function that ignores its argument and always returns null.
 */
package com.liulishuo.russell

internal object DefaultStringLambda : (String) -> Nothing? {
    override fun invoke(it: String): Nothing? = null
}
