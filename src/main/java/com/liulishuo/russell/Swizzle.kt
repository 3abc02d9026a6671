/*
 * Maps step processors to replacement functions. Callers can look up the effective step, register
 * a replacement along with a callback that undoes it, and fork an independent copy. The
 * companion's `invoke` starts from an empty map, while `create` starts from a given one.
 */
package com.liulishuo.russell

interface Swizzle {

  fun <T, R> swizzle(step: StepProcessor<T, out R>): SingleStep<T, R>

  fun <T, R> replaceFunction(x: StepProcessor<T, out R>, y: SerializableStepProcessFunc<T, R>): () -> Unit

  fun fork(): Swizzle

  companion object {
    operator fun invoke(): Swizzle {
      return create(emptyMap())
    }

    fun create(map: Map<StepProcessor<*, *>, SerializableStepProcessFunc<*, *>>): Swizzle {
      return SwizzleImpl(this, map)
    }
  }
}
