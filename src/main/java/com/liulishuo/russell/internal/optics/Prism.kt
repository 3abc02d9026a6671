/*
 * Joins a Getter and a Setter over the same whole and part into one type.
 */
package com.liulishuo.russell.internal.optics

interface Prism<A, B> : Getter<A, B>, Setter<A, B> {
    companion object

    /**
     * Returns the same instance, typed as the combined prism.
     */
    val thisPrism: Prism<A, B>
        get() = this
}
