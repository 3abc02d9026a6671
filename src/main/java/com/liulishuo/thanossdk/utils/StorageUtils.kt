/*
 * Finds the data folder for the current process under <filesDir>/thanos and measures how many
 * bytes the whole thanos folder holds. getThanosPath must run first: it creates the process folder
 * if it is missing and caches both that path and the base directory. Until then, getDirSize
 * returns null. Size is counted by plain recursion before Android O and by a java.nio tree walk
 * from O on.
 */
package com.liulishuo.thanossdk.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicLong

internal object StorageUtils {

    /**
     * Set once by getThanosPath; after that it is returned without looking at the context again.
     */
    private var cachedPath: String? = null

    // 由 <filesDir>/thanos 下各个 process 的数据文件夹组成
    private var cachedDir: File? = null

    private fun getBaseDir(context: Context): File {
        return File(context.filesDir, "thanos")
    }

    /**
     * Count the number of bytes under the specified thanos dir.
     */
    private fun computeSize(file: File): Long {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> sizeOfFileRecursive(file)
            else -> sizeOfTreeWalk(file)
        }
    }

    private fun sizeOfFileRecursive(file: File): Long {
        val path = file.canonicalPath
        var size: Long = 0
        if (file.isDirectory) {
            for (subFile in file.listFiles()) {
                size += when {
                    subFile.isFile -> subFile.length()
                    else -> sizeOfFileRecursive(subFile)
                }
            }
        } else if (file.isFile) {
            size += file.length()
        }
        return size
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun sizeOfTreeWalk(file: File): Long {
        val path = file.toPath()
        val size = AtomicLong(0)
        try {
            // Failures on single entries are logged and skipped by the visitor, so a partly
            // unreadable tree yields a partial total rather than an error.
            Files.walkFileTree(path, FileSizeVisitor(size))
        } catch (e: IOException) {
            // will never happen because the visitor doesn't throw
            throw AssertionError("walkFileTree will not throw IOException if the FileVisitor does not")
        }
        return size.get()
    }

    fun getDirSize(): Long? {
        // Measures the whole base directory, so the folders of every process are summed, not just
        // this one.
        return cachedDir?.let { computeSize(it) }
    }

    fun getInfoFile(context: Context): File {
        return File(context.filesDir, "thanos-info.tmp")
    }

    /**
     * 获取 thanos 目录下当前进程的数据文件夹
     */
    fun getThanosPath(context: Context): String {
        return cachedPath ?: run {
            with(getBaseDir(context)) {
                cachedDir = this
                // Example: process com.app:push maps to <filesDir>/thanos/push, and the package's
                // own process maps to <filesDir>/thanos/main.
                val path = File(this, ThanosNameUtils.getName(context)).apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }.absolutePath
                cachedPath = path
                path
            }
        }
    }
}
