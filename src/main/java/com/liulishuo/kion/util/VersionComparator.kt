/*
 * Compares two dotted version names numerically and returns 1, -1 or 0 when the first is greater
 * than, less than or equal to the second.
 */
package com.liulishuo.kion.util

object VersionComparator {

    fun compareVersionNames(versionName1: String, versionName2: String): Int {

        val remoteVersionNameArray = versionName1.split(".")
        val localVersionNameArray = versionName2.split(".")
        repeat(3) {
            val remoteElement = remoteVersionNameArray.getOrNull(it)?.toIntOrNull() ?: 0
            val localElement = localVersionNameArray.getOrNull(it)?.toIntOrNull() ?: 0
            val difference = remoteElement - localElement
            if (difference != 0) {
                // Any positive difference becomes 1 and any negative one -1, so callers see only
                // the sign.
                return difference.takeIf { difference > 0 }?.let { 1 } ?: -1
            }
        }
        return 0
    }
}
