/*
 * Rx map step that ignores its input and returns UpdateUtils.isSameApkName for the stored file
 * path and the listener's version md5.
 */
package com.liulishuo.kion.util

import io.reactivex.functions.Function

internal class ApkMd5Verifier(
    private val targetFilePath: String,
    private val downloadListener: AppUpdateDownloadListener
) :
    Function<String, Boolean> {
    override fun apply(it: String) =
        UpdateUtils.isSameApkName(targetFilePath, downloadListener.versionResponse.md5)

}
