/*
 * Stores step-to-function replacements in a concurrent map. `swizzle` looks a step up in that map
 * and wraps any replacement it finds in an adapter; otherwise it returns the step itself.
 */
package com.liulishuo.russell

import java.util.concurrent.ConcurrentHashMap

internal class SwizzleImpl(
  private val factory: Swizzle.Companion,
  private val initialMap: Map<StepProcessor<*, *>, SerializableStepProcessFunc<*, *>>
) : Swizzle {

  /**
   * The constructor copies `initialMap`, so later replacements never change the caller's map.
   */
  private val processors = ConcurrentHashMap(initialMap)

  /**
   * `create` copies the current entries again, so the fork and this instance change independently
   * afterwards.
   */
  override fun fork(): Swizzle = factory.create(processors)


  override fun <T, R> swizzle(step: StepProcessor<T, out R>): SingleStep<T, R> {
      @Suppress("UNCHECKED_CAST")
      return processors[step]?.let {
        SerializableStepProcessFuncAdapter(it as SerializableStepProcessFunc<T, R>)
      } ?: step as SingleStep<T, R>
  }

  override fun <T, R> replaceFunction(x: StepProcessor<T, out R>, y: SerializableStepProcessFunc<T, R>): () -> Unit {
    processors[x] = y
    // The undo removes whatever is registered for `x` when it runs, including a replacement
    // registered after this one.
    return { processors.remove(x) }
  }
}
