package com.liulishuo.kion.base.misc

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
     * A null from a failed read never equals the package name, so this then returns false.
     */
    fun isMainProcess(context: Context): Boolean {
        return readProcessName(Process.myPid()) == context.packageName
    }

}
