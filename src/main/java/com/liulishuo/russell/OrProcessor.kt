/*
 * Joins two partial functions: defined wherever either one is, with first winning overlaps. Inputs
 * that first rejects go to second without a check.
 */
package com.liulishuo.russell

/**
 * Uses [first] where it is defined, otherwise [second].
 */
class OrProcessor<A, B> internal constructor(val first: PartialFunction<A, B>,
                         val second: PartialFunction<A, B>): PartialFunction<A, B> {
    override fun invoke(p1: A): B =
            if(first.isDefinedAt(p1)) first(p1)
            else second(p1)

    override fun isDefinedAt(x: A): Boolean =
            first.isDefinedAt(x) || second.isDefinedAt(x)

}
