/*
 * Builds OS, device, CPU and app version strings from Android Build fields, the runtime and the
 * package manager, with fallbacks for missing values.
 */
package com.liulishuo.thanossdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

object DeviceInfo {

    /**
     * Only the first character is upper-cased, and null or empty input gives "". For example "abc
     * x" becomes "Abc x".
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.isEmpty()) {
            return ""
        }

        var first = s[0]
        if (!Character.isUpperCase(first)) {
            first = Character.toUpperCase(first)
            return first.toString() + s.substring(1)
        }

        return s
    }

    fun getOsVersion(): String = "" + Build.VERSION.RELEASE

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // With manufacturer "abc", model "abc X1" gives "Abc X1", and model "X1" gives "Abc X1"
        // built from both parts.
        return if (model.contains(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }
  
    fun getCpuCount(): Int {
        val count = Runtime.getRuntime().availableProcessors()
        return if (count > 0) {
            count
        } else {
            // Falls back to 5 when the runtime reports no processors.
            5
        }
    }
  
    @SuppressLint("NewApi")
    fun getAppVersionName(context: Context) : String {

        var versionName = "unknown"

        try {

            // A null versionName keeps "unknown", and so does a lookup that throws.
            versionName = context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionName ?: versionName

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }
}
