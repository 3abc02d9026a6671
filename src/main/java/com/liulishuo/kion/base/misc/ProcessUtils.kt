package com.liulishuo.kion.base.misc

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtils {

    /**
     * Reads only the first line of the process's cmdline file; any failure returns null.
     */
    private fun readProcessName(pid: Int): String? {
        var bufferedReader: BufferedReader? = null
        return try {
            bufferedReader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = bufferedReader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // cmdline is padded with NUL characters, which the trim removes
                processName = processName?.trim { it <= ' ' }
            }
            processName
        } catch (tr: Throwable) {
            tr.printStackTrace()
            null
        } finally {
            bufferedReader?.let {
                try {
                    bufferedReader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

    }

    /**
     * When the cmdline can't be read, the name comes from the ActivityManager's list of running
     * processes; a process found in neither is not the main one.
     */
    fun isMainProcess(context: Context): Boolean {
        val name = readProcessName(Process.myPid())
            ?: (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses
                ?.find { it.pid == Process.myPid() }?.processName
        return name == context.packageName
    }

}
