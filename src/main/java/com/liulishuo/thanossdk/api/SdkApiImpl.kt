/*
 * Builds and wires up the SDK at startup. Client metadata comes from device info and the optional
 * login, and the config, uploader and handler are wrapped in one ThanosApiImpl. That instance is
 * registered with ThanosApiManager as both api and listener before the modules and the event
 * listener start. Init ends by sending message 1000 to the handler with the storage path and the
 * configured maximum log file size.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import com.liulishuo.thanossdk.ConfigEntry
import com.liulishuo.thanossdk.ContextUtils
import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.ThanosHandler
import com.liulishuo.thanossdk.defineProperty
import com.liulishuo.thanossdk.logFileMaxSize
import com.liulishuo.thanossdk.network.ThanosEventListener
import com.liulishuo.thanossdk.network.ThanosUploader
import com.liulishuo.thanossdk.network.report.ReportCompanionHolder
import com.liulishuo.thanossdk.readValue
import com.liulishuo.thanossdk.registerProperty
import com.liulishuo.thanossdk.utils.DeviceInfo
import com.liulishuo.thanossdk.utils.StorageUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.OkHttpClient
import thanos.ClientMeta
import thanos.OSType

class SdkApiImpl : Api {
    override fun init(
        context: Context,
        appId: String,
        deviceId: String,
        appSecret: String,
        userLogin: Long?,
        okHttpBuilder: OkHttpClient.Builder,
        isStaging: Boolean
    ) {
        ThanosSelfLog.init(isStaging)

        // user_login becomes an empty string when userLogin is null, and user_logged records
        // whether a login was given; the builder is handed on unbuilt.
        val clientMeta = ClientMeta.Builder()
            .user_login(ThanosApiManager.formatUserLogin(userLogin))
            .app_id(appId)
            .app_version(DeviceInfo.getAppVersionName(context))
            .device_id(deviceId)
            .os_type(OSType.ANDROID)
            .device_model(DeviceInfo.getDeviceName())
            .os_version(DeviceInfo.getOsVersion())
            .user_logged(userLogin !=null)


        val config = ThanosConfig.create(context)

        val uploader = ThanosUploader(appId, config, appSecret, okHttpBuilder)
        val handler = ThanosHandler(config, uploader)

        ContextUtils.init(context.applicationContext)

        if (isStaging) {
            ThanosSelfLog.i("ThanosApi") {"isStaging$isStaging"}
            // Only in staging, a host property with a fixed URL is registered, read and written
            // through the ThanosConfig string accessors.
            registerProperty(
                ConfigEntry("host", "https://dev-server.example").defineProperty(
                    ThanosConfig::getString,
                    ThanosConfig.Editor::putString
                )
            )
        }

        val thanosApi = ThanosApiImpl(config, handler, clientMeta, uploader)

        thanosApi.loadFeatureStates()
        thanosApi.updateUserId(context, userLogin)

        // These setters run before initModules, so the modules registered afterwards find this
        // instance through getApi and getListener instead of the default.
        ThanosApiManager.setApi(thanosApi)
        ThanosApiManager.setListener(thanosApi)
        ReportCompanionHolder.setDomains(listOf("app.example", "cdn.example"))

        thanosApi.scheduleLogFetch(5 * 1000L)

        ThanosApiManager.initModules()
        ThanosEventListener.init()

        handler.sendMessage(
            1000,
            Pair(StorageUtils.getThanosPath(context), config.readValue(logFileMaxSize))
        )
    }
}
