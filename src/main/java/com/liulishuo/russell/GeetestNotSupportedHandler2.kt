/*
 * Partial handler for GeetestNotSupportedException: it logs an error under the tag provider's tag,
 * then rethrows the same exception, so the failure is reported but never recovered.
 */
package com.liulishuo.russell

import android.util.Log

class GeetestNotSupportedHandler2(
  private val holder: HandlerHolder,
  private val builder: LogTagProvider,
  private val logEnabled: Boolean
) : PartialFunction<Any?, Any?> {

  override fun invoke(from: Any?): Any? {
    val processor = holder.getProcessor()
    // Casting fails with ClassCastException unless isDefinedAt was true for from.
    val case = from as GeetestNotSupportedException
    Log.e(builder.tag, "geetest is not enabled on your device, please use SmsWithGeetest instead")
    throw case
  }

  override fun isDefinedAt(x: Any?) = x is GeetestNotSupportedException
}
