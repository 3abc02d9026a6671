package com.liulishuo.russell.internal.optics

interface WPrism<A, B> : WGetter<A, B>, WSetter<A, B> {
    companion object

    /**
     * Returns the same instance, typed as the combined prism.
     */
    val thisPrism: WPrism<A, B>
        get() = this
}
