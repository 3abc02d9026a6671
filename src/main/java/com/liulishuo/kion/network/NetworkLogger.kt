/*
 * Sends HttpLoggingInterceptor output to debug logs under the KionHttpLogger tag and drops null
 * messages.
 */
package com.liulishuo.kion.network

import com.liulishuo.kion.util.LogUtil
import okhttp3.logging.HttpLoggingInterceptor

class NetworkLogger : HttpLoggingInterceptor.Logger {

  override fun log(message: String?) {
    message?.let {
      LogUtil.debugTagged("KionHttpLogger", message)
    }
  }
}
