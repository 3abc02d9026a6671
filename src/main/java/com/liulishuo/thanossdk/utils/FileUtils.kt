/*
 * Reads and writes whole text files, logging IO failures through ThanosSelfLog instead of throwing
 * them.
 */
package com.liulishuo.thanossdk.utils

import java.io.File
import java.io.IOException

internal object FileUtils {

    fun writeFile(file: File, content: String) {
        try {
            // Replaces any existing content; when writing fails, the caller gets no signal beyond
            // the log.
            file.writeText(content)
        } catch (e: IOException) {
            ThanosSelfLog.logError("FileUtils") { e.message }
        }
    }

    /** Null when the file is missing or unreadable. */
    fun readFile(file: File): String? = try {
        // Only IOException is caught here, so other exceptions still reach the caller.
        if (file.exists()) file.readText() else null
    } catch (e: IOException) {
        ThanosSelfLog.logError("FileUtils") { e.message }
        null
    }
}

/** The last part of a path, e.g. "/a/b/c.log" gives "c.log". */
internal fun getFileName(path: String): String = path.substringAfterLast(File.separatorChar)
