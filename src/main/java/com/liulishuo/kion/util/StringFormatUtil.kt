/*
 * Formats values for display: list labels, masked phone numbers, timestamps, percentages, hour
 * counts, and a numeric folding of a string's character codes. Every function is stateless and
 * independent. Both phone maskers rely on stripCountryCode to drop a three-character prefix from
 * 14-character numbers.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.base.misc.ParseUtils
import com.liulishuo.kion.base.utils.date.DateStyle
import com.liulishuo.kion.base.utils.date.DateUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Date
import kotlin.math.roundToInt
import kotlin.math.roundToLong

object StringFormatUtil {

    // Concatenates the numeric code of every character
    private fun toCharCodes(s: String): String {
        val builder = StringBuilder()
        for (character: Char in s.toCharArray()) {
            builder.append(character.code)
        }
        return builder.toString()
    }

    /**
     * Only 1 through 10 map to Chinese numerals; 0, negatives and 11 upward fall back to decimal
     * digits.
     */
    fun chineseNumeral(index: Int): String {
        return when (index) {
            1 -> "一"
            2 -> "二"
            3 -> "三"
            4 -> "四"
            5 -> "五"
            6 -> "六"
            7 -> "七"
            8 -> "八"
            9 -> "九"
            10 -> "十"
            else -> index.toString()
        }
    }

    /**
     * Shows a zero-based index one-based, so 0 gives "1. ".
     */
    fun numberLabel(index: Int): String {
        return "${index + 1}. "
    }

    /**
     * Indexes 0 to 25 map to A to Z by offsetting from the code of "A", so 2 gives "C. ";
     * out-of-range indexes print as numbers.
     */
    fun letterLabel(index: Int): String {
        val str = if (index < 0 || 25 < index) {
            index.toString()
        } else {
            (65 + index).toChar().toString()
        }
        return "$str. "
    }

    // Adds the first 15 digits of the char-code string to the remaining digits; keeps the codes if that fails
    fun sumDigitParts(str: String): String {
        // Strings whose codes total fewer than 15 digits come back as the plain code string, so
        // "AB" gives "6566".
        var ret = toCharCodes(str)
        try {
            if (ret.length >= 15) {
                val subStr1 = ret.substring(0, 15)
                val subStr2 = ret.substring(15, ret.length)
                // Example: "ABCDEFGH" gives "6566676869707172". That splits into 656667686970717
                // and 2, which sum to 656667686970719. A remainder too long for Long throws inside
                // toLong.
                ret = subStr1.toLong().plus(subStr2.toLong()).toString()
            }
        } catch (e: Exception) { }
        return ret
    }

    /**
     * Masks the fourth to seventh digits of an 11-digit number, or of a 14-character one once its
     * prefix is stripped, so "12345678901" becomes "123****8901". Other lengths are returned
     * untouched.
     */
    fun maskMobile(mobile: String): String {
        return if (mobile.length == 11 || mobile.length == 14) {
            val phone = stripCountryCode(mobile)
            return "${phone.substring(0, 3)}****${phone.subSequence(7, phone.length)}"
        } else {
            mobile
        }
    }

    /**
     * Strips the prefix first and masks with spaces only when 11 characters remain; other lengths
     * come back stripped but unmasked.
     */
    fun maskMobileSpaced(mobile: String): String {
        val phone = stripCountryCode(mobile)
        return if (phone.length == 11) {
            return "${phone.substring(0, 3)} **** ${phone.subSequence(7, phone.length)}"
        } else {
            phone
        }
    }

    /**
     * Replaces the two-character sequence backslash-n, not real newline characters, with the
     * platform line separator.
     */
    fun normalizeNewlines(str: String?): String? =
        str?.replace("\\n", System.lineSeparator())

    fun stripCountryCode(mobile: String): String {
        return if (mobile.length == 14) mobile.subSequence(3, mobile.length).toString() else mobile
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 because Date takes milliseconds.
     */
    fun formatTimestamp(timestamp: String?, dateStyle: DateStyle): String? =
        DateUtils.formatWithStyle(Date(ParseUtils.stringToLong(timestamp) * 1000), dateStyle)

    /**
     * Expects a fraction, because the percent pattern multiplies by 100: 0.1234f gives "12.34%"
     * and 0.5f gives "50%". Null counts as 0.
     */
    fun formatPercent(percent: Float?): String {
        val value = percent ?: 0f
        return "${DecimalFormat("#.##%").format(value)}"
    }

    /**
     * Unlike formatPercent, this expects a value already on a 0 to 100 scale, which is clamped and
     * then rounded: 99.6f gives "100%" and -3f gives "0%".
     */
    fun formatClampedPercent(percent: Float?): String {
        val value = percent ?: 0f
        val coercedValue = when {
            value.compareTo(100) > 0 -> 100f
            value.compareTo(0) < 0 -> 0f
            else -> value
        }
        return "${coercedValue.roundToInt()}%"
    }

    // Seconds to hours with one decimal place, without the decimal part when it is zero
    fun formatHours(secondsTime: Long): String {
        // Example: 5400 seconds is 1.5 hours and prints "1.5"; 7200 seconds prints "2"; 3620
        // seconds rounds half-up to 1.0 and prints "1".
        val hours = secondsTime / 3600.0
        val roundedHours = BigDecimal(hours).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        // Rounding to one decimal happens before this whole-number test, so any value that rounds
        // to x.0 prints without a decimal point.
        return if (roundedHours.roundToLong() - roundedHours == 0.toDouble()) {
            "${roundedHours.roundToLong()}"
        } else {
            roundedHours.toString()
        }
    }

}
