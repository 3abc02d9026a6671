/*
 * Extends the two-step API with a third step taking input C and Context.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface Step3GenericApi<A, B, C> : Step2GenericApi<A, B> {

  fun step3(
      c: C,
      android: Context
  )
}
