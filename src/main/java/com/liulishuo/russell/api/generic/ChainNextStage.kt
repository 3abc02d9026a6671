/*
 * Adds a fourth chain step, processNext, with input of type D.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface ChainNextStage<A, B, C, D> : Step3GenericApi<A, B, C> {
  fun processNext(
    input: D,
    androidContext : Context
  )
}
