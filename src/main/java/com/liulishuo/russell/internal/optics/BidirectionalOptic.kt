/*
 * Combines two prisms: reads go through x alone, while writes run x and then y through
 * PairedSetter, which returns y's result and label.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either

internal class BidirectionalOptic<A, B>(
    val x: Prism<A, B>,
    val y: Prism<A, B>
) : Prism<A, B>, Getter<A, B>, Setter<A, B> {
    override val thisPrism: Prism<A, B>
        get() = this

    override fun get(self: A): Pair<String, Either<Throwable, B>> = x.get(self)

    private val pairedSetter = PairedSetter(x, y)

    override fun set(self: A?, value: B): Pair<String, Either<Throwable, A>> =
        pairedSetter.set(self, value)
}
