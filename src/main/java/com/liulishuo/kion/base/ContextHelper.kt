package com.liulishuo.kion.base

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * Device and app facts that the network headers, the web bridge and the reports send.
 */
object ContextHelper {

    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * A second device id, derived from the Android id.
     */
    fun getSdeviceId(context: Context): String =
        UUID.nameUUIDFromBytes(getDeviceId(context).toByteArray()).toString()

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVerName(context: Context): String = getVersionName(context)

    fun getAppVersion(context: Context? = BaseApplication.application): String =
        context?.let { getVersionName(it) } ?: ""

    fun bridgeOption(context: Context?): String = getAppVersion(context)

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getOsVersionName(): String = getOsVersion()

    fun getUserAgent(context: Context): String =
        "Kion/${getVersionName(context)} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
