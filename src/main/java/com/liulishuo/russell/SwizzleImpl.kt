package com.liulishuo.russell

import java.util.concurrent.ConcurrentHashMap

internal class SwizzleImpl(
  private val factory: Swizzle.Companion,
  private val initialMap: Map<StepProcessor<*, *>, SerializableStepProcessFunc<*, *>>
) : Swizzle {

  /**
   * Copies initialMap, so replacements never change the caller's map, and lookups may run
   * alongside writes.
   */
  private val processors = ConcurrentHashMap(initialMap)

  override val fork: Swizzle
     get() = factory.create(processors)


  override val <T, R> StepProcessor<T, out R>.swizzled: SingleStep<T, R>
    get() {
      @Suppress("UNCHECKED_CAST")
      return processors[this]?.let {
        SerializableStepProcessFuncAdapter(it as SerializableStepProcessFunc<T, R>)
      } ?: this as SingleStep<T, R>
    }

  override fun <T, R> replaceFunction(x: StepProcessor<T, out R>, y: SerializableStepProcessFunc<T, R>): () -> Unit {
    processors[x] = y
    // The undo removes the key outright, so it also drops any later replacement for x.
    return { processors.remove(x) }
  }
}
