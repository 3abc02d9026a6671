/*
 * Defines a function that also reports, through isDefinedAt, which inputs it accepts. The
 * companion's invoke runs a builder on a new ProcessorHolder and returns the processor the builder
 * leaves in it. empty returns one shared instance that accepts nothing and throws if it is called.
 */
package com.liulishuo.russell

interface PartialFunction<in I : Any?, out O : Any?> : (I) -> O {

    fun isDefinedAt(x: @UnsafeVariance I): Boolean

    private object Empty : PartialFunction<Any?, Any?> {
        override fun isDefinedAt(x: Any?): Boolean {
            return false
        }

        override fun invoke(p1: Any?): Nothing {
            throw IllegalArgumentException("empty is not defined at $p1")
        }
    }

    companion object {
        /**
         * Wraps a plain function as a partial function that accepts no input but still forwards
         * any call to that function.
         */
        private fun <I : Any?, O> ((I) -> O).unsupported() = object : PartialFunction<I, O> {
            override fun isDefinedAt(x: I): Boolean {
                return false
            }

            override fun invoke(p1: I): O {
                val orElse = this@unsupported
                return orElse(p1)
            }
        }

        fun <I : Any?, O> empty(): PartialFunction<I, O> =
            Empty as PartialFunction<I, O>

        inline operator fun <I : Any?, O> invoke(
            builder: ProcessorHolder<I, O>.() -> Unit
        ): PartialFunction<I, O> {
            val holder = ProcessorHolder<I, O>()
            builder(holder)
            return holder.getProcessor()
        }
    }
}
