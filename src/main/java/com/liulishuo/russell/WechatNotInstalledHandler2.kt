/*
 * Partial handler for WechatNotInstalledException: it logs a fixed error under the tag provider's
 * tag, then rethrows the same exception so the failure still propagates.
 */
package com.liulishuo.russell

import android.util.Log

import com.liulishuo.russell.wechat.WechatNotInstalledException

class WechatNotInstalledHandler2(
  private val holder: HandlerHolder,
  private val builder: LogTagProvider,
  private val logEnabled: Boolean
) : PartialFunction<Any?, Any?> {

  override fun invoke(from: Any?): Any? {
    val processor = holder.getProcessor()
    // This cast throws ClassCastException unless isDefinedAt was true for from.
    val case = from as WechatNotInstalledException
    Log.e(builder.tag, "wechat is not installed on your device.")
    throw case
  }

  override fun isDefinedAt(x: Any?) = x is WechatNotInstalledException
}
