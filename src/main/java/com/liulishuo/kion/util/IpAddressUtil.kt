/*
 * Looks up the device's public IP address and city with one blocking HTTP request. It returns them
 * as "ip(city)", or a localized unknown-address string when anything goes wrong.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object IpAddressUtil {

    /**
     * Runs the request synchronously on the calling thread, so callers must stay off the Android
     * main thread.
     */
    fun fetchIpAddress(): String {
        // The dev environment asks its own servers (the address a run sets), not the public lookup.
        val ipUrl = if (EnvResolver.isDevEnv()) DebugConfig.devBaseUrl + "/cityjson" else "http://pv.sohu.com/cityjson"
        val client = OkHttpClient.Builder().build()
        val request = Request.Builder().url(ipUrl).get().build()
        val call = client.newCall(request)

        try {
            val response = call.execute()
            val responseBody = response.body()!!
            val responseStr = responseBody.string()
            val jsonStartIndex = responseStr.indexOf("{")
            val jsonEndIndex = responseStr.indexOf("}") + 1
            val json = responseStr.substring(jsonStartIndex, jsonEndIndex)
            val jsonObject = JSONObject(json)
            return  "${jsonObject.getString("cip")}" + "(${jsonObject.getString("cname")})"
        } catch (exception: Exception) {
            LogUtil.errorTagged("InternetUtil", "get ip address failure", exception)
        }

        return KionApplicationContext.application.getString(R.string.un_know_ip)
    }

}
