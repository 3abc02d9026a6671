// Stand-in for the SDK's native log store (a JNI library): records are appended, each as a
// 4-byte length and the bytes, to a log file in the init folder; a file that reaches the size
// limit, or is fetched for upload, is closed and a new one is started.
package com.liulishuo.thanossdk.thanosnative

import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream

object ThanosNative {
    private var dir: File? = null
    private var maxFileSize = 0
    private var current: File? = null
    private var failFetch = false

    /** Returns 0 when the folder is usable; log files older than validSeconds are dropped. */
    @Synchronized
    fun thanosInit(dirPath: String, maxSize: Int, validSeconds: Int): Int {
        val folder = File(dirPath)
        if (!folder.isDirectory && !folder.mkdirs()) return -1
        val oldest = System.currentTimeMillis() - validSeconds * 1000L
        folder.listFiles()?.filter { it.lastModified() < oldest }?.forEach { it.delete() }
        dir = folder
        maxFileSize = maxSize
        current = null
        return 0
    }

    @Synchronized
    fun writeMessageData(data: ByteArray, size: Int) {
        val folder = dir ?: return
        val file = current ?: File(folder, "${System.currentTimeMillis()}-${System.nanoTime()}.log").also { current = it }
        DataOutputStream(FileOutputStream(file, true)).use {
            it.writeInt(size)
            it.write(data, 0, size)
        }
        if (maxFileSize > 0 && file.length() >= maxFileSize) current = null
    }

    /** Closes the file being written and returns the paths of all log files, oldest first. */
    @Synchronized
    fun fetchLogFile(): Array<String>? {
        if (failFetch) return null
        current = null
        return dir?.listFiles { f -> f.name.endsWith(".log") }?.sortedBy { it.name }?.map { it.absolutePath }?.toTypedArray()
    }

    @Synchronized
    fun deleteLogFile(path: String) {
        if (current?.absolutePath == path) current = null
        File(path).delete()
    }

    @Synchronized
    fun deleteAllLogFile() {
        current = null
        dir?.listFiles()?.forEach { it.delete() }
    }

    @Synchronized
    fun destroy() {
        current = null
        dir = null
    }

    fun simulateGoodFetchLogFile() {
        failFetch = false
    }

    fun simulateBadFetchLogFile() {
        failFetch = true
    }

    fun getMicroSecondTime(): Long = System.currentTimeMillis() * 1000
}
