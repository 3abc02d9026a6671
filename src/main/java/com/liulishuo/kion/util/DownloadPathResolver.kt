package com.liulishuo.kion.util

import com.liulishuo.okdownload.d_2
import com.liulishuo.okdownload.i_2
import java.io.File

object DownloadPathResolver {

    fun resolveDownloadPath(
        queueSetBuilder: d_2.b_2,
        parentFile: File,
        url: String?
    ): String? {
        // A null or empty url adds nothing to the builder.
        if (url.isNullOrEmpty()) return null
        val fileName = AppFileHelper.getFileNameFromUrl(url)
        val taskBuilder = i_2.a_2(url, parentFile.absolutePath, fileName).Xd(true)
        queueSetBuilder.a(taskBuilder)
        val task = taskBuilder.build()
        // Null when the built task has no file.
        return task.file?.absolutePath
    }
}
