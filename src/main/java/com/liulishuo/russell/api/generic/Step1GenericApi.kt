/*
 * Cancellable API whose first step takes an input and an Android Context.
 */
package com.liulishuo.russell.api.generic

import android.content.Context

interface Step1GenericApi<A> : GenericApi2 {

  fun step1(
      input: A,
      android: Context
  )
}
