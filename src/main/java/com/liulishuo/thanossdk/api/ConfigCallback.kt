/*
 * Handles the OkHttp result of a config request. A successful response body is loaded into the
 * shared ThanosApiImpl config, and another log fetch is scheduled 5 * 1000L later. Failures are
 * only logged.
 */
package com.liulishuo.thanossdk.api

import com.liulishuo.thanossdk.loadFromJson
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException

class ConfigCallback(private val thanosApi: ThanosApiImpl) : Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        ThanosSelfLog.i("ThanosApi") {"getConfig is failure"}

        // Only a SocketTimeoutException gets an extra log line; other exceptions and null match no
        // branch.
        when (e) {
            is SocketTimeoutException -> {

                ThanosSelfLog.i("InitedApi") { "Socket Time out. Please try again." }
            }
        }
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null && response.isSuccessful) {
            ThanosSelfLog.i("ThanosApi") {"getConfig is success"}
            thanosApi.config.loadFromJson(response.body()?.string())
            thanosApi.scheduleLogFetch(5 * 1000L)
        } else {
            response?.close()
        }
    }
}
