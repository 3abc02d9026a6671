/*
 * Starts X5 environment setup through QbSdk, reporting to a new X5InitCallback.
 */
package com.liulishuo.kion.util.webview

import android.content.Context
import com.tencent.smtt.sdk.QbSdk

object X5Initializer {

  fun initialize(context: Context) {
    QbSdk.initX5Environment(context, X5InitCallback())
  }

}
