/*
 * Derives a short, cached name for the running process from ActivityManager's list of running
 * processes. getName maps the package's own process to "main", maps a process named like
 * package:suffix to the part after the colon, and maps an unlisted process to "unknown". It then
 * stores the result in name, which later calls return unchanged.
 */
package com.liulishuo.thanossdk.utils

import android.app.ActivityManager
import android.content.Context

internal class ThanosNameUtils {
    companion object {
        @JvmStatic
        var name: String? = null

        private fun getRunningProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo>? {
            val activityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return activityManager.runningAppProcesses
        }

        private fun findCurrentProcessName(context: Context): String? {
            val myPid = android.os.Process.myPid()
            val processInfoList = getRunningProcesses(context)
            if (processInfoList.isNullOrEmpty()) {
                return null
            }
            return processInfoList.find { it.pid == myPid }?.processName
        }

        fun isMainProcess(context: Context) = findCurrentProcessName(context) == context.packageName

        fun getName(context: Context): String {
            this.name?.let { return it }
            var name: String = findCurrentProcessName(context) ?: "unknown"
            if (name == context.packageName) {
                name = "main"
            }
            if (name.contains(":")) {
                // 子进程取 ":" 之后的部分
                name = name.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            }
            this.name = name
            return name
        }
    }
}
