/*
 * Claims only GeetestNotSupportedException, logs a fixed hint pointing to SmsWithGeetest, and
 * rethrows the same exception; invoke casts unconditionally, so check isDefinedAt first.
 */
package com.liulishuo.russell

class GeetestNotSupportedHandler(private val holder: HandlerHolder,
                                 private val logger: (String) -> Unit)
  : ExceptionHandler {
  override fun invoke(t: Any?): Any? {
    holder.processor
    val exp = t as GeetestNotSupportedException
    logger("geetest is not enabled on your device, please use SmsWithGeetest instead")
    throw exp
  }

  override fun isDefinedAt(t: Any?): Boolean {
    return t is GeetestNotSupportedException
  }
}
