/*
 * Makes a Prism from a separate Getter and Setter, forwarding each call by delegation.
 */
package com.liulishuo.russell.internal.optics

internal class GetterSetterPrism<A, B>(x: Getter<A, B>, y: Setter<A, B>) :
    Prism<A, B>, Getter<A, B> by x, Setter<A, B> by y

fun <A, B> Prism(x: Getter<A, B>, y: Setter<A, B>): Prism<A, B> = GetterSetterPrism(x, y)
