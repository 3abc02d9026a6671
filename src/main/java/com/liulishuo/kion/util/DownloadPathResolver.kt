/*
 * Registers a download of url into parentFile with the given okdownload queue builder and returns
 * the local path it will be saved to, or null for a null or empty url.
 */
package com.liulishuo.kion.util

import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import java.io.File

object DownloadPathResolver {

    fun resolveDownloadPath(
        queueSetBuilder: DownloadContext.Builder,
        parentFile: File,
        url: String?
    ): String? {
        if (url.isNullOrEmpty()) return null
        val fileName = AppFileHelper.getFileNameFromUrl(url)
        // The file name is the URL's last path segment; the builder is built again below only to
        // read the task's target file, which may be null.
        val taskBuilder = DownloadTask.Builder(url, parentFile.absolutePath, fileName).Xd(true)
        queueSetBuilder.bind(taskBuilder)
        val task = taskBuilder.build()
        return task.file?.absolutePath
    }
}
