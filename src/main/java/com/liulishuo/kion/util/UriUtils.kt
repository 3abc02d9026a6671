/*
 * Turns strings into Uris: file and network URLs are parsed unchanged, other strings containing a
 * path separator become file Uris, and anything else, including null, yields an empty Uri.
 */
package com.liulishuo.kion.util

import android.net.Uri
import android.webkit.URLUtil
import java.io.File

object UriUtils {
    fun getHostFromUrl(url: String) = Uri.parse(url)?.host ?: ""

    fun parseUrl(url: String?): Uri = when {
        URLUtil.isFileUrl(url) -> Uri.parse(url)
        URLUtil.isNetworkUrl(url) -> Uri.parse(url)
        url != null && url.contains(File.separatorChar) -> Uri.fromFile(File(url))
        url.isNullOrEmpty() -> Uri.parse("")
        else -> Uri.parse("")
    }
}
