/*
 * Callback for Tencent X5 setup that only logs whether view initialization succeeded and ignores
 * core-init completion.
 */
package com.liulishuo.kion.util.webview

import com.liulishuo.kion.util.LogUtil
import com.tencent.smtt.sdk.QbSdk

class X5InitCallback : QbSdk.PreInitCallback {

  override fun onViewInitFinished(isSuccess: Boolean) {
    LogUtil.d(" onViewInitFinished is $isSuccess")
  }

  override fun onCoreInitFinished() {
  }
}
