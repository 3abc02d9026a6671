/*
 * Adds a second step, taking its own input and Context, to Step1GenericApi.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface Step2GenericApi<A, B> : Step1GenericApi<A> {

  fun step2(
      b: B,
      android: Context
  )
}
