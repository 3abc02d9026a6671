/*
 * Parses strings to Int or Long, returning 0 for null or any unparsable input, such as "12a" or an
 * overflowing value.
 */
package com.liulishuo.kion.base.misc

object ParseUtils {

    fun safeToInt(num: String?): Int {
        return try {
            num?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }

    fun stringToLong(num: String?): Long {
        return try {
            num?.toLong() ?: 0
        } catch (e: Exception) {
            0
        }
    }

}
