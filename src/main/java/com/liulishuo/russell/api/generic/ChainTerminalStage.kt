/*
 * Adds a fifth chain step, processFinal, with input of type E.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface ChainTerminalStage<A, B, C, D, E>: ChainNextStage<A, B, C, D> {
  fun processFinal(
    input: E,
    androidContext : Context
  )
}
