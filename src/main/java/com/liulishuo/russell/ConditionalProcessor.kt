package com.liulishuo.russell

/**
 * Applies [processor] where it is defined, otherwise returns the input unchanged.
 */
class ConditionalProcessor<A> internal constructor(private val processor: PartialFunction<A, A>): (A) -> A {
    /**
     * Inputs outside the processor's domain come back as they are, never rejected.
     */
    override fun invoke(p1: A): A {
        return if (processor.isDefinedAt(p1)) {
            processor(p1)
        }
        else p1
    }
}
