/*
 * Java-callable factories: or joins two partial functions with fallback, and toFunction makes one
 * total by returning undefined inputs unchanged.
 */
package com.liulishuo.russell

class ProcessorCombinators {
    companion object {
        @JvmStatic
        fun <A, B> or(first: PartialFunction<A, B>, second: PartialFunction<A, B>): PartialFunction<A, B> =
                OrProcessor(first, second)

        @JvmStatic
        fun <A> toFunction(receiver: PartialFunction<A, A>): (A) -> A =
                ConditionalProcessor(receiver)
    }
}
