/*
 * Reads the whole asset at assetPath as text, ignoring the mapped input; use closes the stream
 * even if reading fails.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.KionApplicationContext
import io.reactivex.functions.Function

internal class AssetTextReader(val assetPath: String) : Function<String, String> {

    override fun apply(it: String): String {
        return KionApplicationContext.application.assets.open(assetPath)
            .bufferedReader()
            .use { it.readText() }
    }
}
