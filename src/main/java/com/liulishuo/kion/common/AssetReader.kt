package com.liulishuo.kion.common

import com.liulishuo.kion.util.AssetTextReader

/**
 * Reads a text file of the app's assets on the calling thread.
 */
object AssetReader {
    fun readAssetText(assetPath: String): String = AssetTextReader(assetPath).apply(assetPath)
}
